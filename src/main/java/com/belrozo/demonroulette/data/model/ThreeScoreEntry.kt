/*
 * Holds one score row (seat, nickname, role, score, detail); every field is nullable.
 */
package com.belrozo.demonroulette.data.model

data class ThreeScoreEntry(
    val seat: Int? = null,
    val nickname: String? = null,
    val role: String? = null,
    val score: Int? = null,
    val detail: String? = null,
)
