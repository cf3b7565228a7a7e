/*
 * Each result ties an account and a nickname to a friendId, none nullable.
 */
package com.belrozo.demonroulette.data.model

data class SearchUser(
    val account: String,
    val nickname: String,
    val friendId: String
)
