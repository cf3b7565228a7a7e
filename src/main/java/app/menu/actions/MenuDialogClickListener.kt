/*
 * Handles button clicks for two menu dialogs, told apart by kind: 0 is the match-type chooser and
 * any other value is the bot disclaimer. For a match choice, it records the mode on the activity.
 * It then sends the request if the socket is connected. Otherwise it reconnects with the stored
 * token and does not resend the request.
 */
package app.menu.actions

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.belrozo.demonroulette.ui.menu.MenuActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class MenuDialogClickListener(
    val activity: MenuActivity,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // Item 1 starts an AI match, item 0 a real match
                if (which == 1) {
                    // The mode is set before the connection check, so it stays chosen even when
                    // only a reconnect happens.
                    activity.isAiMode = true
                    val ws = activity.webSocketClient
                    if (!ws.isConnected()) {
                        ToastUtil.show(activity, "未连接服务器，正在重连...")
                        activity.lifecycleScope.launch {
                            val token = activity.dataStoreManager.tokenFlow.first() ?: return@launch
                            activity.webSocketClient.connect(token)
                        }
                    } else {
                        ws.send(mapOf("type" to "ai_match"))
                    }
                } else if (which == 0) {
                    activity.isAiMode = false
                    val ws = activity.webSocketClient
                    if (!ws.isConnected()) {
                        ToastUtil.show(activity, "未连接服务器，正在重连...")
                        activity.lifecycleScope.launch {
                            val token = activity.dataStoreManager.tokenFlow.first() ?: return@launch
                            activity.webSocketClient.connect(token)
                        }
                    } else {
                        activity.lifecycleScope.launch {
                            activity.StartRealMatchCoroutine()
                        }
                    }
                }
            }
            else -> {
                // The flag is written in a coroutine while the invite dialog opens at once, so the
                // dialog does not wait for the write.
                activity.lifecycleScope.launch {
                    activity.dataStoreManager.setPreference("three_bot_disclaimer_viewed", "true")
                }
                MenuActivity.showInviteDialog(activity)
            }
        }
    }
}
