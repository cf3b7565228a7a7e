package com.belrozo.demonroulette.data.model

/// 座位数据
data class ThreeSeat(
    val seat: Int? = null,
    val nickname: String? = null,
    val role: Int? = null,
    val roleName: String? = null,
    val hp: Int? = null,
    val maxHp: Int? = null,
    val items: List<String>? = null,
    val alive: Boolean? = null,
    val maxItems: Int? = null,
    val skillCooldowns: ThreeSkillCooldowns? = null,
    val reversed: Boolean? = null,
    val giftedByHero: Boolean? = null,
)
