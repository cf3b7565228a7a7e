/*
 * Pairs a game ID with the invited account, both required non-null strings.
 */
package com.belrozo.demonroulette.data.model

data class InviteDecisionAction(
    val gameId: String,
    val invitedAccount: String,
)
