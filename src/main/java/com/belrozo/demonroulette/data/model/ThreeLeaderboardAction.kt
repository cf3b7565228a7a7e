/*
 * Paging values that default to page 1 and a limit of 20.
 */
package com.belrozo.demonroulette.data.model

data class ThreeLeaderboardAction(
    val page: Int = 1,
    val limit: Int = 20
)
