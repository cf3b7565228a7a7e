/*
 * Wraps Toast.makeText with LENGTH_SHORT so any caller can show a message in one call, from Kotlin
 * or, through @JvmStatic, as a static method from Java.
 */
package com.belrozo.demonroulette.utils

import android.content.Context
import android.widget.Toast

/** Short toasts for plain, error and success messages. */
object ToastUtil {
    @JvmStatic
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showError(context: Context, message: String) = show(context, message)

    @JvmStatic
    fun showSuccess(context: Context, message: String) = show(context, message)
}
