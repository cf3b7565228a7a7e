/*
 * Shoot action naming the game by gameId and the target as a plain string.
 */
package com.belrozo.demonroulette.data.model

data class ShootAction(
    val gameId: String,
    val target: String
)
