/*
 * Nickname, roles and counts for one member, each nullable with a null default.
 */
package com.belrozo.demonroulette.data.model

data class ThreeLeaderboardMember(
    val nickname: String? = null,
    val roles: String? = null,
    val games_played: Int? = null,
    val wins: Int? = null
)
