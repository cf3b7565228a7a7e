/*
 * Handles two about-page buttons by the action code given at construction. Code 0 shows a dialog
 * with two payment options, and taps on those items go to DialogActionListener with code 0. Any
 * other value copies a fixed group number to the clipboard and confirms with a short toast.
 */
package app.about

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.belrozo.demonroulette.ui.about.AboutActivity

class DonateCopyClickListener(val activity: AboutActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val options = arrayOf<CharSequence>("微信", "支付宝")
                AlertDialog.Builder(activity).apply {
                    setTitle("选择打赏方式")
                    setItems(options, DialogActionListener(activity, 0))
                    // A null listener makes the cancel button only dismiss the dialog.
                    setNegativeButton("取消", null)
                }.show()
            }
            else -> {
                val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("group_id", "123456789"))
                Toast.makeText(activity, "已复制群号", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
