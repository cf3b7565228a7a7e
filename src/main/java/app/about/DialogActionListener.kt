/*
 * Answers dialog taps according to kind. For kind 0, activity must be an AboutActivity or the cast
 * throws. A which of 1 passes "alipay" as donate_type and every other row passes "wechat". Other
 * kinds never read activity or which.
 */
package app.about

import android.content.DialogInterface
import android.content.Intent
import com.belrozo.demonroulette.ui.about.AboutActivity
import com.belrozo.demonroulette.ui.donate.DonateActivity

/**
 * Dialog choices by kind: 0 is the about screen's donation dialog, whose row 0 is WeChat and
 * row 1 Alipay; any other kind is a button that only closes its dialog (giving up a skill).
 */
class DialogActionListener(val activity: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                val about = activity as AboutActivity
                val type = if (which == 1) "alipay" else "wechat"
                about.startActivity(Intent(about, DonateActivity::class.java).putExtra("donate_type", type))
            }
            else -> dialog.dismiss()
        }
    }
}
