/*
 * Spectate request naming the game and the account to be watched in it.
 */
package com.belrozo.demonroulette.data.model

data class SpectateJoinAction(
    val gameId: String,
    val targetAccount: String
)
