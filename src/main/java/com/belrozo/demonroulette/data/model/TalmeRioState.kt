/*
 * Holds one game's state snapshot; every field is nullable and defaults to null, so an instance
 * can be built from any subset of values.
 */
package com.belrozo.demonroulette.data.model

data class TalmeRioState(
    val gameId: String? = null,
    val phase: String? = null,
    val round: Int? = null,
    val roundsSurvived: Int? = null,
    val bulletsTotal: Int? = null,
    val bulletsReal: Int? = null,
    val bulletsEmpty: Int? = null,
    val currentSeat: Int? = null,
    val lubuSeat: Int? = null,
    val extraTurnSource: String? = null,
    val seats: List<ThreeSeat>? = null,
    val gameOver: Boolean? = null,
    val winner: String? = null,
    val waitingWuSheng: Boolean? = null
)
