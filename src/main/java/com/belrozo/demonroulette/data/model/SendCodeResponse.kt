/*
 * Reply to a code request; message and expiresIn stay null when not passed.
 */
package com.belrozo.demonroulette.data.model

data class SendCodeResponse(
    val success: Boolean,
    val message: String? = null,
    val expiresIn: Int? = null
)
