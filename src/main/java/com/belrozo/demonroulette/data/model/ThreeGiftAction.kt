/*
 * Names an item for a game; params defaults to an empty map.
 */
package com.belrozo.demonroulette.data.model

data class ThreeGiftAction(
    val gameId: String,
    val itemName: String,
    val params: Map<String, Any> = emptyMap()
)
