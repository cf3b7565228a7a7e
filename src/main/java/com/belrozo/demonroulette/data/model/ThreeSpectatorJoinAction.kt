/*
 * Carries only the id of the game a spectator joins.
 */
package com.belrozo.demonroulette.data.model

data class ThreeSpectatorJoinAction(val gameId: String)
