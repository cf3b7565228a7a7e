package com.belrozo.demonroulette.data.model

// 玩家状态详情
data class PlayerStateInfo(
    val type: String? = null,
    val gameId: String? = null,
    val opponentNickname: String? = null
)
