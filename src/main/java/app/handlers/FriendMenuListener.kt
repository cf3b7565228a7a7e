/*
 * Handles clicks from a friend's options menu and from a skill prompt whose answer is a refusal.
 * With key 0, the tapped label text picks the action. Delete opens a confirmation whose positive
 * button hands off to ConfirmActionListener key 0. Invite sends a friend_invite message over the
 * screen's socket, or starts InviteToBattleCoroutine when not connected. Spectate reads the
 * friend's last known state and opens the game screen that matches its type. Any other key sends a
 * reply with accept set to false for the current game.
 */
package app.handlers

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.belrozo.demonroulette.data.model.Friend
import com.belrozo.demonroulette.ui.friends.FriendsActivity
import com.belrozo.demonroulette.ui.game.GameActivity
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity
import com.belrozo.demonroulette.utils.ToastUtil
import kotlinx.coroutines.launch

/** 对话框点击监听器：好友菜单（删除好友/邀请对战/旁观对战）及技能应答（accept = false） */
class FriendMenuListener(
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val third: Any,
    @JvmField val actionKey: Int
) : DialogInterface.OnClickListener {
    /**
     * Field meaning depends on actionKey. For 0, first holds the menu labels, second the
     * FriendsActivity and third the Friend, and w indexes the labels. For any other key, first
     * holds the TalmeRioActivity, second the message type and third the skill type.
     */
    override fun onClick(d: DialogInterface, w: Int) {
        // Only 0 selects the friend menu; every other value is treated as a skill reply.
        when (actionKey) {
            0 -> {
                val items = first as List<String>
                val activity = second as FriendsActivity
                val friend = third as Friend
                // Matching is on the label string rather than on w, so the labels given to the
                // menu must equal these strings exactly. A label that matches none of them does
                // nothing.
                when (items[w]) {
                    "删除好友" -> {
                        AlertDialog.Builder(activity)
                            .setTitle("删除好友").setMessage("确定要删除好友「${friend.nickname}」吗？")
                            .setPositiveButton("确定", ConfirmActionListener(activity, 0, friend))
                            .setNegativeButton("取消", null).show()
                    }
                    "邀请对战" -> {
                        // When disconnected, this branch shows the error and launches
                        // InviteToBattleCoroutine with only the activity; the friend's account is
                        // not passed along.
                        if (!activity.webSocketClient.isConnected()) {
                            ToastUtil.showError(activity, "未连接服务器，正在尝试连接...")
                            activity.lifecycleScope.launch { InviteToBattleCoroutine(activity).run() }
                        } else {
                            // The message sent is
                            // {"type":"friend_invite","data":{"targetAccount":account}}.
                            activity.webSocketClient.send(
                                mapOf(
                                "type" to "friend_invite",
                                "data" to mapOf("targetAccount" to friend.account)
                            ))
                            ToastUtil.show(activity, "邀请已发送")
                        }
                    }
                    "旁观对战" -> {
                        // playerStates is keyed by account. A friend with no entry is treated the
                        // same as one who is not in a battle.
                        val state = activity.playerStates[friend.account]
                        // Only pvp, ai and three_heroes states can be spectated; any other type
                        // falls through to the "not in battle" toast.
                        if (state != null && (state.type == "pvp" || state.type == "ai" || state.type == "three_heroes")) {
                            val gameId = state.gameId
                            // A null or blank gameId gives the room-number error even when the
                            // state type is spectatable.
                            if (!gameId.isNullOrBlank()) {
                                // three_heroes games open TalmeRioActivity with a spectator flag.
                                // pvp and ai games open GameActivity with mode "spectate". Both
                                // carry the game id and the target.
                                if (state.type == "three_heroes") {
                                    val intent = Intent(activity, TalmeRioActivity::class.java)
                                    intent.putExtra("gameId", gameId)
                                    intent.putExtra("spectator", true)
                                    intent.putExtra("spectateTarget", friend.account)
                                    intent.putExtra("spectateTargetNickname", friend.nickname)
                                    activity.startActivity(intent)
                                } else {
                                    val intent = Intent(activity, GameActivity::class.java)
                                    intent.putExtra("mode", "spectate")
                                    intent.putExtra("gameId", gameId)
                                    intent.putExtra("spectateTarget", friend.account)
                                    intent.putExtra("spectateTargetNickname", friend.nickname)
                                    activity.startActivity(intent)
                                }
                            } else {
                                ToastUtil.showError(activity, "无法获取对局房间号")
                            }
                        } else {
                            ToastUtil.showError(activity, "该好友当前不在对战中")
                        }
                    }
                }
            }
            else -> {
                // msgType is supplied by whoever builds the listener, so this one branch can
                // answer different skill prompts. Only gameId, skillType and accept=false are
                // sent.
                val activity = first as TalmeRioActivity
                val msgType = second as String
                val skillType = third as String
                activity.webSocketClient.send(
                    mapOf(
                        "type" to msgType,
                        "data" to mapOf("gameId" to activity.gameId, "skillType" to skillType, "accept" to false)
                    )
                )
            }
        }
    }
}
