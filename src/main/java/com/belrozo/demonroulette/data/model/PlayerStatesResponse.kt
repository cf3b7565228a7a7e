package com.belrozo.demonroulette.data.model

// 批量获取玩家状态响应
data class PlayerStatesResponse(
    val success: Boolean,
    val states: Map<String, PlayerStateInfo>? = null
)
