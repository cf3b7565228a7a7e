/*
 * Opens one of two pages from the about screen on a tap. Action 0 starts the sponsors screen, and
 * every other value, negatives included, starts help; both are launched from the stored activity,
 * not from the tapped view.
 */
package app.about

import android.content.Intent
import android.view.View
import com.belrozo.demonroulette.ui.about.AboutActivity
import com.belrozo.demonroulette.ui.help.HelpActivity
import com.belrozo.demonroulette.ui.sponsors.SponsorsActivity

/**
 * 关于页按钮：0 打赏名单，其他 帮助
 */
class AboutActionListener(val activity: AboutActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> activity.startActivity(Intent(activity, SponsorsActivity::class.java))
            else -> activity.startActivity(Intent(activity, HelpActivity::class.java))
        }
    }
}
