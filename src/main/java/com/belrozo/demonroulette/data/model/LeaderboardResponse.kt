package com.belrozo.demonroulette.data.model

// 排行榜响应
data class LeaderboardResponse(
    val success: Boolean,
    val type: String? = null,
    val period: String? = null,
    val page: Int = 1,
    val totalPages: Int = 1,
    val rankings: List<RankingItem> = emptyList(),
    val message: String? = null
)
