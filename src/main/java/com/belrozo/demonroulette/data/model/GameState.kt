/*
 * Snapshot of game progress in which every field is nullable and defaults to null, so an instance
 * built from partial data is still valid and each value must be null-checked before use.
 */
package com.belrozo.demonroulette.data.model

data class GameState(
    val players: List<PlayerState>? = null,
    val currentPlayer: Int? = null,
    val bulletsTotal: Int? = null,
    val bulletsReal: Int? = null,
    val bulletsEmpty: Int? = null,
    val round: Int? = null,
    val gameOver: Boolean? = null,
    val winner: Int? = null,
    val handcuffed: List<Boolean>? = null,
    val converterActive: List<Boolean>? = null,
    val phase: Int? = null,
    val totalPhases: Int? = null,
    val aiLives: Int? = null,
    val log: List<String>? = null,
)
