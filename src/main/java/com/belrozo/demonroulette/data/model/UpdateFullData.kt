/*
 * Holds update details and an optional announcement; every field has a default, so it can be built
 * with no arguments.
 */
package com.belrozo.demonroulette.data.model

data class UpdateFullData(
    val versionName: String = "",
    val title: String = "",
    val changelog: List<String> = emptyList(),
    val downloadUrl: String = "",
    val fileSize: Long = 0L,
    val publishTime: String = "",
    val force: Boolean = false,
    val announcement: AnnouncementData? = null
)
