/*
 * Wraps a success flag with optional UpdateInfo or error text, each null unless set.
 */
package com.belrozo.demonroulette.data.model

data class UpdateResponse(
    val success: Boolean,
    val data: UpdateInfo? = null,
    val error: String? = null
)
