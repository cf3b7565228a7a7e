package com.belrozo.demonroulette.data.model

// 玩家状态信息
data class PlayerState(
    val nickname: String? = null,
    val hp: Int? = null,
    val maxHp: Int? = null,
    val items: List<String>? = null
)
