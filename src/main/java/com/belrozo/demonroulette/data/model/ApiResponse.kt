/*
 * Generic reply that carries only a success flag and an optional message.
 */
package com.belrozo.demonroulette.data.model

data class ApiResponse(
    val success: Boolean,
    val message: String? = null
)
