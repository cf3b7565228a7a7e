/*
 * Pairs an account string with a password as one immutable value.
 */
package com.belrozo.demonroulette.data.model

data class LoginRequest(
    val account: String,
    val password: String
)
