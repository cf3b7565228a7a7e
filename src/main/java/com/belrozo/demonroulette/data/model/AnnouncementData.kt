/*
 * Announcement with id, enabled flag, title and content lines; the defaults give an empty,
 * disabled, already-read one.
 */
package com.belrozo.demonroulette.data.model

data class AnnouncementData(
    val id: String = "",
    val enabled: Boolean = false,
    val title: String = "",
    val content: List<String> = emptyList(),
    val read: Boolean = true
)
