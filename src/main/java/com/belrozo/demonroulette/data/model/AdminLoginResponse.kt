/*
 * Admin login result: success flag with optional message, token, account and nickname.
 */
package com.belrozo.demonroulette.data.model

data class AdminLoginResponse(
    val success: Boolean,
    val message: String? = null,
    val token: String? = null,
    val account: String? = null,
    val nickname: String? = null
)
