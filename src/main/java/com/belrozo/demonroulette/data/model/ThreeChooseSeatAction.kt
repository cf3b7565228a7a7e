/*
 * Seat choice for a game, giving the seat as an integer.
 */
package com.belrozo.demonroulette.data.model

data class ThreeChooseSeatAction(
    val gameId: String,
    val seat: Int
)
