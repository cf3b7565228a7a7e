/*
 * Holds a player's optional index and nickname, both defaulting to null.
 */
package com.belrozo.demonroulette.data.model

data class ThreePlayerInfo(val index: Int? = null, val nickname: String? = null)
