package com.belrozo.demonroulette.data.model

/**
 * 用户信息数据类
 */
data class User(
    val account: String,
    val nickname: String,
    val friendId: String? = null,
    val friendIdChangedAt: Long? = null
)
