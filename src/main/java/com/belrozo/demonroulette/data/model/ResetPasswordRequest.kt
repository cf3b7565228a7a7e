/*
 * Carries account, code, password and confirmPassword, with no nickname and no validation here.
 */
package com.belrozo.demonroulette.data.model

data class ResetPasswordRequest(
    val account: String,
    val code: String,
    val password: String,
    val confirmPassword: String
)
