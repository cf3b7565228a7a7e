/*
 * Carries a user-search result; user and message default to null when not passed.
 */
package com.belrozo.demonroulette.data.model

data class SearchUserResponse(
    val success: Boolean,
    val user: SearchUser? = null,
    val message: String? = null
)
