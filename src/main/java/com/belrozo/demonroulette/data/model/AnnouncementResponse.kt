/*
 * Announcement fetch result: a success flag, optional announcement data and optional error text.
 */
package com.belrozo.demonroulette.data.model

data class AnnouncementResponse(
    val success: Boolean,
    val data: AnnouncementData? = null,
    val error: String? = null
)
