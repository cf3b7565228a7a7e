/*
 * Locks a button for a countdown showing the seconds left, then re-enables it with its prompt.
 */
package app.login

import android.widget.Button
import kotlinx.coroutines.delay

internal suspend fun CountdownJob(seconds: Int, button: Button) {
    var remaining = seconds
    // With seconds = 2 this shows 2s, then 1s, then the prompt; negative input skips the loop
    // entirely.
    while (remaining >= 0) {
        if (remaining > 0) {
            button.text = "${remaining}s"
            button.isEnabled = false
        } else {
            button.text = "获取验证码"
            button.isEnabled = true
        }
        delay(1000)
        remaining--
    }
}
