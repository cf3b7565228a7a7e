/*
 * Carries boolean skill flags read by Gson, which maps the snake_case JSON keys onto camelCase
 * properties; a missing key leaves its property null.
 */
package com.belrozo.demonroulette.data.model

import com.google.gson.annotations.SerializedName

data class ThreeSkillCooldowns(
    @SerializedName("ren_de") val renDe: Boolean? = null,
    @SerializedName("ren_de_blocked") val renDeBlocked: Boolean? = null,
    @SerializedName("pao_xiao") val paoXiao: Boolean? = null,
    @SerializedName("wu_sheng_skip") val wuShengSkip: Boolean? = null,
    @SerializedName("wu_sheng_ready") val wuShengReady: Boolean? = null,
)
