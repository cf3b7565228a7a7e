/*
 * One click listener class serves two unrelated buttons, chosen by the mode passed at
 * construction: mode 0 copies a list of log lines to the clipboard, and any other mode forwards a
 * list item's value to a callback. Both fields are untyped, so each branch casts them, and a
 * mismatch with the mode throws ClassCastException at click time.
 */
package app.ui.callbacks

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import com.belrozo.demonroulette.ui.game.GameActivity
import com.belrozo.demonroulette.ui.game.ItemAdapter
import com.belrozo.demonroulette.utils.ToastUtil

class ClickActionListener(val primary: Any?, val mode: Int, val secondary: Any?) : View.OnClickListener {

    // mode 0: primary is the log list, secondary the GameActivity;
    // any other mode: primary is the click callback, secondary the list item
    override fun onClick(view: View) {
        when (mode) {
            0 -> copyLogs()
            else -> dispatchItem()
        }
    }

    private fun dispatchItem() {
        val item = secondary as ItemAdapter.Item
        @Suppress("UNCHECKED_CAST")
        (primary as (Any?) -> Unit).invoke(item.value)
    }

    private fun copyLogs() {
        val logs = primary as List<*>
        val activity = secondary as GameActivity
        // Each entry is written on its own line using its toString.
        val text = logs.joinToString("\n")
        val clipboardManager = activity.getSystemService("clipboard") as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText("\u6e38\u620f\u65e5\u5fd7", text))
        ToastUtil.show(activity, "\u65e5\u5fd7\u5df2\u590d\u5236\u5230\u526a\u8d34\u677f")
    }
}
