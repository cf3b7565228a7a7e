/*
 * Holds a single required game id and nothing else.
 */
package com.belrozo.demonroulette.data.model

data class ThreeJoinAction(
    val gameId: String
)
