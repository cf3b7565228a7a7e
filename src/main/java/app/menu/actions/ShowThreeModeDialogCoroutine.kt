/*
 * Shows the bot disclaimer until the stored flag equals "true", and after that opens the invite
 * dialog directly. The disclaimer's button saves that flag through kind 1.
 */
package app.menu.actions

import androidx.appcompat.app.AlertDialog
import com.belrozo.demonroulette.ui.menu.MenuActivity

suspend fun showThreeModeDialog(
    activity: MenuActivity
) {
    val prefs = activity.dataStoreManager.getPreferences()
    // A missing key counts as not viewed.
    val viewed = prefs["three_bot_disclaimer_viewed"] ?: "false"
    if (viewed != "true") {
        AlertDialog.Builder(activity)
            .setTitle("温馨提示")
            .setMessage("该机器人仅供体验，请不要大量邀请。")
            .setPositiveButton("我知道了", MenuDialogClickListener(activity, 1))
            .setCancelable(false)
            .show()
    } else {
        MenuActivity.showInviteDialog(activity)
    }
}
