/*
 * Pairs a spectator's account with the nickname shown for them.
 */
package com.belrozo.demonroulette.data.model

data class Spectator(
    val account: String,
    val nickname: String
)
