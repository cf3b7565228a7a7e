/*
 * Bot reply; success defaults to false, while count, bots and error default to null.
 */
package com.belrozo.demonroulette.data.model

data class ThreeBotResponse(
    val success: Boolean = false,
    val count: Int? = null,
    val bots: List<String>? = null,
    val error: String? = null
)
