/*
 * Handles the two about-page buttons by the action code given at construction: 0 asks the
 * activity's update manager for an update check, and any other value opens a group link through a
 * custom app scheme.
 */
package app.about

import android.content.Intent
import android.net.Uri
import android.view.View
import com.belrozo.demonroulette.ui.about.AboutActivity

/**
 * 关于页按钮：0 检查更新，其他 打开QQ群
 */
class AboutClickListener(val activity: AboutActivity, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.updateManager.checkUpdate(true)
            }
            else -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DYOUR_GROUP_KEY"))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    // Reached if the first launch throws, such as ActivityNotFoundException when
                    // nothing handles that scheme; the web URL launch here has no catch of its
                    // own.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://qm.qq.com/cgi-bin/qm/qr?_wv=1027&k=YOUR_GROUP_KEY&authKey=YOUR_AUTH_KEY&noverify=0&group_code=123456789")))
                }
            }
        }
    }
}
