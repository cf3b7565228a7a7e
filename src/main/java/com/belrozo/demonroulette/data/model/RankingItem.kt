package com.belrozo.demonroulette.data.model

// 排行榜条目
data class RankingItem(
    val rank: Int,
    val nickname: String,
    val count: Int
)
