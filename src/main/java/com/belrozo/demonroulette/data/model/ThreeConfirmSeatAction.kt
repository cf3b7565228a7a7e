/*
 * Seat confirmation that carries only the game id.
 */
package com.belrozo.demonroulette.data.model

data class ThreeConfirmSeatAction(
    val gameId: String
)
