/*
 * Immutable friend record: account, nickname, optional friend ID, and online flag defaulting to
 * false.
 */
package com.belrozo.demonroulette.data.model

data class Friend(
    val account: String,
    val nickname: String,
    val friendId: String? = null,
    val online: Boolean = false,
)
