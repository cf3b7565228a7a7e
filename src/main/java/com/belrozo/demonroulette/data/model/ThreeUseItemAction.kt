/*
 * Names a game and an item, plus a parameter map that defaults to empty.
 */
package com.belrozo.demonroulette.data.model

data class ThreeUseItemAction(
    val gameId: String,
    val itemName: String,
    val params: Map<String, Any> = emptyMap()
)
