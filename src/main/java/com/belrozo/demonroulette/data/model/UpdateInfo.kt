/*
 * Holds the same update fields as UpdateFullData, minus the announcement, with no defaults, so
 * every field must be given.
 */
package com.belrozo.demonroulette.data.model

data class UpdateInfo(
    val versionName: String,
    val title: String,
    val changelog: List<String>,
    val downloadUrl: String,
    val fileSize: Long,
    val publishTime: String,
    val force: Boolean
)
