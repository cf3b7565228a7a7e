/*
 * Groups account, code, nickname, password and confirmPassword; nothing here checks that they
 * match.
 */
package com.belrozo.demonroulette.data.model

data class RegisterRequest(
    val account: String,
    val code: String,
    val nickname: String,
    val password: String,
    val confirmPassword: String
)
