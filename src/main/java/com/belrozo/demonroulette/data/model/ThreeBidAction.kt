/*
 * Bid action carrying the game id and the bid as an integer.
 */
package com.belrozo.demonroulette.data.model

data class ThreeBidAction(
    val gameId: String,
    val bid: Int
)
