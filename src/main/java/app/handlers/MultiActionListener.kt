/*
 * Runs one dialog action chosen by actionKey, casting activity and data as each key requires. The
 * actions are: sending a friend request, picking an adrenaline target, accepting a friend invite,
 * marking an announcement read, completing the gift confirmed by ConfirmActionListener key 4, or
 * passing an update prompt to UpdateManager. The network actions either go through the screen's
 * WebSocketClient or are launched in the screen's lifecycleScope.
 */
package app.handlers

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import app.websocket.WebSocketClient
import com.belrozo.demonroulette.data.model.InviteFrom
import com.belrozo.demonroulette.data.model.UpdateInfo
import com.belrozo.demonroulette.ui.friends.FriendsActivity
import com.belrozo.demonroulette.ui.game.GameActivity
import com.belrozo.demonroulette.ui.menu.MenuActivity
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity
import com.belrozo.demonroulette.utils.AudioManager
import com.belrozo.demonroulette.utils.ToastUtil
import com.belrozo.demonroulette.utils.UpdateManager
import kotlinx.coroutines.launch
import app.menu.actions.acceptInvite
import app.menu.actions.markAnnouncementRead

/** 通用对话框点击监听器：根据 actionKey 执行不同操作 */
class MultiActionListener(
    @JvmField val activity: Any,
    @JvmField val actionKey: Int,
    @JvmField val data: Any?
) : DialogInterface.OnClickListener {
    override fun onClick(d: DialogInterface, w: Int) {
        when (actionKey) {
            0 -> (activity as FriendsActivity).lifecycleScope.launch {
                SendFriendRequestCoroutine(activity, data as String).run()
            }
            1 -> {
                val activity = activity as GameActivity
                val targetList = data as List<String>
                // w indexes targetList, so the list dialog must show targets in the same order.
                // The chosen string is sent as the adrenaline target.
                val selected = targetList[w]
                activity.sendUseItem("adrenaline", selected)
            }
            2 -> {
                val preActivity = activity as MenuActivity
                val from = data as InviteFrom
                val ws = preActivity.webSocketClient
                // Both a CONNECTED state and completed authentication are needed. A socket that is
                // connected but not yet authenticated takes the retry branch.
                val isConnected = ws.state.value == WebSocketClient.ConnectionState.CONNECTED && ws.authenticated.value
                if (isConnected) {
                    val sent = ws.send(mapOf(
                        "type" to "friend_invite_accept",
                        "data" to mapOf("fromAccount" to from.account)
                    ))
                    // send reports failure by returning false, and only that case shows the
                    // network error.
                    if (!sent) {
                        ToastUtil.showError(preActivity, "发送失败，请检查网络连接")
                    }
                } else {
                    ToastUtil.show(preActivity, "正在连接服务器，请稍后再试...")
                    // acceptInvite receives only the activity; the inviter in from is not passed
                    // to it.
                    preActivity.lifecycleScope.launch { acceptInvite(preActivity) }
                }
            }
            // data is the announcement id, which AnnouncementData never leaves null.
            3 -> (activity as MenuActivity).lifecycleScope.launch {
                markAnnouncementRead(activity, data as String)
            }
            4 -> {
                val giftActivity = activity as TalmeRioActivity
                val itemName = data as String
                
                // 播放进贡音效
                val soundCode = giftActivity.itemSoundCodes[itemName]
                // Items without an entry in itemSoundCodes are gifted silently, with no sound.
                if (soundCode != null) {
                    AudioManager.getInstance(giftActivity).playThreeSfx(soundCode)
                }
                
                // Sends {"type":"three_gift","data":{gameId, itemName, params:{}}} with the raw
                // item name. The local log line below uses the localized name.
                giftActivity.webSocketClient.send(mapOf(
                    "type" to "three_gift",
                    "data" to mapOf("gameId" to giftActivity.gameId, "itemName" to itemName, "params" to emptyMap<String, Any>())
                ))
                val localizedItemName = TalmeRioActivity.localizeItemName(itemName)
                giftActivity.appendLog("已将「$localizedItemName」进贡给吕布")
            }
            // 更新对话框点击
            else -> UpdateManager.onUpdateConfirmed(activity as UpdateManager, data as UpdateInfo, d, w)
        }
    }
}
