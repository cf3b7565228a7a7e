/*
 * Lists the four roles, each pairing a numeric value with a display name; Gson maps the serialized
 * names "0" to "3" onto these entries.
 */
package com.belrozo.demonroulette.data.model

import com.google.gson.annotations.SerializedName

// ============ 枚举 ============

/// 角色枚举
enum class ThreeRole(val value: Int, val roleName: String) {
    @SerializedName("0") LIU_BEI(0, "刘备"),
    @SerializedName("1") GUAN_YU(1, "关羽"),
    @SerializedName("2") ZHANG_FEI(2, "张飞"),
    @SerializedName("3") LU_BU(3, "吕布");
    companion object {
        /**
         * Unknown values fall back to LIU_BEI rather than throwing, so fromValue(7) returns
         * LIU_BEI.
         */
        fun fromValue(value: Int): ThreeRole = entries.find { it.value == value } ?: LIU_BEI
    }
}
