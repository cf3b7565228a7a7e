/*
 * Reacts to taps on the profile screen's rows. The action given at construction chooses between
 * the ID row and the settings row: the ID row copies the player's friend ID or asks for one, and
 * the settings row starts SettingsActivity.
 */
package app.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.belrozo.demonroulette.ui.profile.ProfileActivity
import com.belrozo.demonroulette.ui.settings.SettingsActivity
import com.belrozo.demonroulette.utils.ToastUtil

/**
 * One listener class serves two buttons: action 0 handles the ID row, and any other value opens
 * settings.
 */
class ProfileRowClickListener(
    private val activity: ProfileActivity,
    private val action: Int
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // An empty ID means none is set yet, so a tap asks for one instead of copying.
                if (activity.friendId.isEmpty()) {
                    activity.showEditIdDialog()
                } else {
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The first argument only labels the clip; the copied text is the friend ID
                    // alone, with nothing added.
                    clipboard.setPrimaryClip(ClipData.newPlainText("用户ID", activity.friendId))
                    // A toast confirms the copy.
                    ToastUtil.show(activity, "ID已复制")
                }
            }
            else -> activity.startActivity(Intent(activity, SettingsActivity::class.java))
        }
    }
}
