package com.belrozo.demonroulette.data.model

/**
 * 用户详细信息
 */
data class UserInfo(
    val nickname: String? = null,
    val friendId: String? = null,
    val friendIdChangedAt: Long? = null
)
