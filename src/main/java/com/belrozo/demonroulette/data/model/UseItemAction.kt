/*
 * Names a game and the item to use, with an optional target item that defaults to null.
 */
package com.belrozo.demonroulette.data.model

data class UseItemAction(
    val gameId: String,
    val item: String,
    val targetItem: String? = null
)
