/*
 * One ranked row, every field nullable, that may carry a list of member records beside its own
 * counts.
 */
package com.belrozo.demonroulette.data.model

data class ThreeLeaderboardEntry(
    val rank: Int? = null,
    val displayNames: List<String>? = null,
    val displayRole: String? = null,
    val total_score: Int? = null,
    val games_played: Int? = null,
    val wins: Int? = null,
    val members: List<ThreeLeaderboardMember>? = null
)
