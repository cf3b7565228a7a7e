/*
 * Success flag with optional friends and pending lists and message, so readers must handle null
 * lists.
 */
package com.belrozo.demonroulette.data.model

data class FriendsResponse(
    val success: Boolean,
    val friends: List<Friend>? = null,
    val pending: List<FriendRequest>? = null,
    val message: String? = null,
)
