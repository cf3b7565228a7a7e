/*
 * Response wrapper: a success flag, an optional message and code, and user details.
 */
package com.belrozo.demonroulette.data.model

data class UserInfoResponse(
    val success: Boolean,
    val message: String? = null,
    val code: String? = null,
    val user: UserInfo? = null
)
