/*
 * Entry type for FriendsResponse.pending, holding account, nickname, optional friend ID and
 * creation timestamp.
 */
package com.belrozo.demonroulette.data.model

data class FriendRequest(
    val account: String,
    val nickname: String,
    val friendId: String? = null,
    val created_at: Long? = null,
)
