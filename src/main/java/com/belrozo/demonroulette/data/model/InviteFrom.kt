/*
 * Names an inviter by account and nickname, both required non-null strings.
 */
package com.belrozo.demonroulette.data.model

data class InviteFrom(
    val account: String,
    val nickname: String,
)
