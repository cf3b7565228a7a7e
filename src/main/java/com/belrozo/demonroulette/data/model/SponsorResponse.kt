/*
 * Sponsor list reply; sponsors falls back to an empty list when not passed.
 */
package com.belrozo.demonroulette.data.model

data class SponsorResponse(
    val success: Boolean,
    val sponsors: List<Sponsor> = emptyList()
)
