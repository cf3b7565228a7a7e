/*
 * Runs one of several dialog actions chosen by actionKey, casting the untyped activity and data
 * fields to whatever that key expects. Keys 0 and 1 launch coroutines in the lifecycle scope of a
 * friends or notifications screen. Keys 2 and 3 read text from an EditText held in activity and
 * act on the screen held in data. Key 4 treats activity as a list of gift item names and opens a
 * second confirmation backed by MultiActionListener. Any other key copies a log string to the
 * clipboard. A key paired with the wrong field types fails with a ClassCastException when clicked.
 */
package app.handlers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.belrozo.demonroulette.data.model.Friend
import com.belrozo.demonroulette.data.model.FriendRequest
import com.belrozo.demonroulette.ui.friends.FriendsActivity
import com.belrozo.demonroulette.ui.notifications.NotificationsActivity
import com.belrozo.demonroulette.ui.profile.ProfileActivity
import com.belrozo.demonroulette.ui.settings.SettingsActivity
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.launch
import notifications.coroutines.RejectFriendRequestCoroutine
import app.profile.UpdateFriendIdSuspendLambda
import admin.coroutines.DeleteAccountAction

/** 对话框点击监听器：根据 actionKey 和携带数据执行不同操作 */
class ConfirmActionListener(
    @JvmField val activity: Any,
    @JvmField val actionKey: Int,
    @JvmField val data: Any
) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, w: Int) {
        when (actionKey) {
            // Runs in the screen's lifecycleScope, so the coroutine is cancelled if the screen is
            // destroyed before it finishes.
            1 -> (activity as NotificationsActivity).lifecycleScope.launch {
                activity.RejectFriendRequestCoroutine(data as FriendRequest)
            }
            0 -> (activity as FriendsActivity).lifecycleScope.launch {
                DeleteFriendCoroutine(activity, data as Friend).run()
            }
            2 -> {
                // For keys 2 and 3 the fields are used against their names: activity holds the
                // EditText and data holds the screen.
                val etNewId = activity as EditText
                val act = data as ProfileActivity
                val newId = etNewId.text.toString().trim()
                // The new ID is checked after trimming, so " ab " becomes "ab", has length 2, and
                // gets the error toast without any request being made.
                if (newId.length >= 3) {
                    act.lifecycleScope.launch {
                        UpdateFriendIdSuspendLambda(act, newId).invoke() }
                } else {
                    ToastUtil.showError(act, "ID至少3个字符")
                }
            }
            3 -> {
                val etPwd = activity as EditText
                val act = data as SettingsActivity
                val currentPwd = etPwd.text.toString()
                // A password that is empty or only whitespace stops here. A non-blank password is
                // passed on untrimmed, unlike the ID in key 2.
                if (currentPwd.isBlank()) {
                    ToastUtil.show(act, "请输入密码")
                } else {
                    act.lifecycleScope.launch {
                        DeleteAccountAction(act, currentPwd).run() }
                }
            }
            4 -> {
                val giftItems = activity as List<String>
                val giftActivity = data as TalmeRioActivity
                // w is the index of the tapped row, so the list dialog must show its items in the
                // same order as giftItems.
                val itemName = giftItems[w]
                // The localized name is used only for the prompt text. The raw itemName goes to
                // MultiActionListener key 4, which sends it to the server.
                val localizedName = TalmeRioActivity.localizeItemName(itemName)
                AlertDialog.Builder(giftActivity)
                    .setTitle("确认进贡")
                    .setMessage("确定将「$localizedName」进贡给吕布？")
                    .setPositiveButton("确定", MultiActionListener(giftActivity, 4, itemName))
                    .setNegativeButton("取消", null)
                    .show()
            }
            else -> {
                // Fallback for every unmatched key: activity must be a TalmeRioActivity and data a
                // String holding the log text.
                val ctx = activity as TalmeRioActivity
                val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("三英战吕布日志", data as String))
                ToastUtil.show(ctx, "日志已复制到剪贴板")
            }
        }
    }
}
