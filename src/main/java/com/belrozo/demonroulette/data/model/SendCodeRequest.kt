/*
 * Request body asking for a code for an email; type defaults to "register" unless another value is
 * passed.
 */
package com.belrozo.demonroulette.data.model

data class SendCodeRequest(
    val email: String,
    val type: String = "register"
)
