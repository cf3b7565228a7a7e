/*
 * Result record with a success flag and optional message, code and friend ID, each null unless
 * supplied.
 */
package com.belrozo.demonroulette.data.model

data class FriendIdResponse(
    val success: Boolean,
    val message: String? = null,
    val code: String? = null,
    val friendId: String? = null,
)
