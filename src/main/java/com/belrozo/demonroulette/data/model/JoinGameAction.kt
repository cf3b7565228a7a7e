/*
 * Wraps a single non-null game identifier string as an immutable value.
 */
package com.belrozo.demonroulette.data.model

data class JoinGameAction(
    val gameId: String
)
