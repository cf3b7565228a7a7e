/*
 * Authentication result: a success flag, optional message and code, access and refresh tokens, and
 * a User.
 */
package com.belrozo.demonroulette.data.model

data class AuthResponse(
    val success: Boolean,
    val message: String? = null,
    val code: String? = null,
    val token: String? = null,
    val refresh_token: String? = null,
    val user: User? = null
)
