/*
 * Wraps a success flag with optional UpdateFullData or error text, both null by default.
 */
package com.belrozo.demonroulette.data.model

data class UpdateFullResponse(
    val success: Boolean,
    val data: UpdateFullData? = null,
    val error: String? = null
)
