package app.dispatch

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.delay.DelayedActionRunnable
import app.ui.callbacks.CountdownRunnable
import app.ui.callbacks.DiceRollRunnable
import app.ui.callbacks.GameDialogClickListener
import app.ui.callbacks.GameStateRunnable
import app.ui.callbacks.LeaveGameDialogListener
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.data.model.Spectator
import com.belrozo.demonroulette.data.model.WebSocketMessage
import com.belrozo.demonroulette.data.model.winnerAsInt
import com.belrozo.demonroulette.ui.game.GameActivity
import com.belrozo.demonroulette.utils.AudioManager
import com.belrozo.demonroulette.utils.ToastUtil

/**
 * Runnable that performs one of several actions, chosen by [kind], on [target] and [value].
 */
public class DispatchTask(

    @JvmField
    public val target : Any,

    @JvmField
    public val kind : Int,

    @JvmField
    public val value : Any?
) : Runnable {

    /**
     * Reads the message type and runs the matching branch on the activity's fields and views. Any
     * type not listed below falls through to an empty branch and is ignored.
     */
    override fun run() {
        when (this.kind) {
            else -> {
                // Every kind is treated as a socket message for GameActivity.
                val activity = this.target as GameActivity
                // Both casts throw ClassCastException if target is not a GameActivity or value is
                // not a WebSocketMessage. No type check comes before them.
                val message = this.value as WebSocketMessage
                // Every message is dropped, with only a debug log, once the activity is finishing,
                // is destroyed or has left the game. The log records all three flags so the reason
                // for the skip can be read.
                if (activity.isFinishing || activity.isDestroyed || activity.leftGame) {
                    Log.d("GameActivity", "handleWebSocketMessage: skip msg ${message.type} - finishing=${activity.isFinishing}, destroyed=${activity.isDestroyed}, hasLeftGame=${activity.leftGame}")
                } else {
                    // The type string picks the branch. A "pong" returns at once, with no UI
                    // change.
                    val type = message.type
                    val mainHandler = activity.mainHandler
                    when (type) {
                        "pong" -> return
                        "game_joined", "game_start" -> {
                            // The join and start messages both reset the client's view of the
                            // game. They set the seat, the mode, the state and the current turn
                            // from the payload before any UI is refreshed.
                            if (!activity.leftGame) {
                                val playerIndex = message.playerIndex
                                if (playerIndex != null) {
                                    activity.playerIndex = playerIndex.toInt()
                                }
                                // A missing isAIMode keeps the mode the activity already had,
                                // rather than resetting it.
                                activity.aiMode = message.isAIMode ?: activity.aiMode
                                val gameState = message.state
                                if (gameState != null) {
                                    activity.gameState = gameState
                                    // A state without currentPlayer makes seat 0 the current turn.
                                    activity.currentTurn = gameState.currentPlayer ?: 0
                                }
                                activity.gameOver = false
                                // Only a seated player, not a spectator, takes the spectator list
                                // from the message. It also drops any pending invite target and
                                // chosen spectator, so the action button reflects a fresh game.
                                if (!activity.spectating) {
                                    activity.spectators = message.spectators ?: emptyList()
                                    activity.pendingTarget = null
                                    activity.chosenSpectator = null
                                    activity.updateActionButton()
                                }
                                val log = message.state?.log
                                // A null or empty state log shows the fixed start text. Otherwise
                                // the newest log entry is shown as status.
                                if (log == null || !log.isNotEmpty()) {
                                    activity.setStatusText("游戏开始！")
                                } else {
                                    activity.setStatusText(log.last())
                                }
                                activity.updateHud()
                                val deadlineMs = message.turnDeadline
                                // A countdown starts only in non-AI mode with a deadline. It is
                                // recorded on the activity as turnCountdown and posted on the
                                // activity's handler.
                                if (!activity.aiMode && deadlineMs != null) {
                                    activity.clearBanner()
                                    activity.timerWarned = false
                                    val countdown = CountdownRunnable(deadlineMs, activity)
                                    // The new runnable overwrites the turnCountdown field before
                                    // it is posted, so the field always names the most recently
                                    // started countdown.
                                    activity.turnCountdown = countdown
                                    mainHandler.post(countdown)
                                }
                                if (!activity.aiMode && message.showDice == true) {
                                    // The dice animation runs only for human matches whose message
                                    // sets showDice to true. It plays a sound, then shows a
                                    // full-screen dialog.
                                    AudioManager.getInstance(activity).playSfx("tz")
                                    val diceView = activity.layoutInflater.inflate(R.layout.dialog_dice, null)
                                    val diceEmoji = diceView.findViewById<TextView>(R.id.dice_emoji)
                                    val diceText = diceView.findViewById<TextView>(R.id.dice_text)
                                    // The dialog is not cancelable, so back presses cannot dismiss
                                    // it while the roll is shown.
                                    val diceDialog = AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).setView(diceView).setCancelable(false).show()
                                    // IntRef is a mutable int holder passed by reference.
                                    // DiceRollRunnable and anything it posts share one counter.
                                    // The same main-looper handler, both text views and the dialog
                                    // go to the runnable along with it.
                                    val diceRef = kotlin.jvm.internal.Ref.IntRef()
                                    val diceHandler = Handler(Looper.getMainLooper())
                                    diceHandler.post(DiceRollRunnable(diceEmoji, diceRef, diceHandler, activity, diceText, diceDialog))
                                }
                            }
                        }
                        "game_state" -> {
                            // The turn, state and phase are captured before the state is replaced.
                            // The turn-change, phase-change and log-diff checks below need the
                            // pre-update values.
                            val previousTurn = activity.currentTurn
                            val previousState = activity.gameState
                            val previousPhase = previousState?.phase
                            val newState = message.state
                            if (newState != null) {
                                activity.gameState = newState
                                // As in the join branch, a missing currentPlayer means seat 0.
                                activity.currentTurn = newState.currentPlayer ?: 0
                            }
                            val currentPhase = activity.gameState?.phase
                            // The phase is announced only in AI mode, and only when both phases
                            // are known and differ. For example, a previous phase of 1 and a new
                            // phase of 2 announce the text built with 2 and play a sound.
                            if (activity.aiMode && previousPhase != null && currentPhase != null && currentPhase != previousPhase) {
                                val phaseText = "进入第" + currentPhase + "阶段！"
                                activity.setStatusText(phaseText)
                                activity.announce(phaseText)
                                AudioManager.getInstance(activity).playSfx("sl")
                            }
                            val deadlineMs = message.turnDeadline
                            // A non-AI state with a deadline restarts the countdown exactly as the
                            // join branch does. It clears the banner, resets timerWarned and
                            // replaces turnCountdown.
                            if (!activity.aiMode && deadlineMs != null) {
                                activity.clearBanner()
                                activity.timerWarned = false
                                val countdown = CountdownRunnable(deadlineMs, activity)
                                activity.turnCountdown = countdown
                                mainHandler.post(countdown)
                            }
                            val incomingLog = message.log
                            if (incomingLog != null) {
                                // Only entries beyond the previous state's log are new
                                val previousLog = previousState?.log ?: emptyList()
                                // New entries are those past the old log's length. An old size of
                                // 3 and an incoming size of 5 give subList(3, 5), the last two
                                // entries. An equal or shorter incoming log processes nothing.
                                if (incomingLog.size > previousLog.size) {
                                    val newEntries = incomingLog.subList(previousLog.size, incomingLog.size)

                                    for (entry in newEntries) {
                                        val audioManager = AudioManager.getInstance(activity)
                                        // The live-round check comes first. An entry containing
                                        // either live phrase shows the live banner, and the blank
                                        // banner appears only when no live phrase is present.
                                        if (!entry.contains("第一发是实弹") && !entry.contains("下一发是实弹")) {
                                            if (entry.contains("第一发是空弹") || entry.contains("下一发是空弹")) {
                                                activity.showBanner("放大镜揭示：下一发是空弹")
                                            }
                                        } else {
                                            activity.showBanner("放大镜揭示：下一发是实弹")
                                        }
                                        // && binds tighter than ||. The entry itself is bannered
                                        // when it contains "第" and either "发是实弹" or "发是空弹", and
                                        // does not contain "放大镜". This keeps magnifier lines out,
                                        // since the checks above handle them.
                                        if (entry.contains("第") && entry.contains("发是实弹") && !entry.contains("放大镜") || entry.contains("第") && entry.contains("发是空弹") && !entry.contains("放大镜")) activity.showBanner(entry)
                                        if (entry.contains("使用转换器")) activity.showBanner("转换器已激活：下一发子弹效果将被反转")
                                        // A live round with "伤害" or "损失" plays the "true" sound. A
                                        // blank round plays "false" only if the entry has no "使用"
                                        // and does not start with "第".
                                        if (entry.contains("实弹") && (entry.contains("伤害") || entry.contains("损失"))) {
                                            audioManager.playSfx("true")
                                        } else if (entry.contains("空弹")) {
                                            if (!entry.contains("使用") && !entry.startsWith("第", false)) {
                                                audioManager.playSfx("false")
                                            }
                                        }
                                        val nickname = activity.myNickname
                                        // isOthersAction is true for every entry when spectating
                                        // or in AI mode; otherwise it holds only for entries that
                                        // omit the player's own nickname and do not start with the
                                        // round marker or the game-over prefix.
                                        val isOthersAction = activity.spectating || activity.aiMode || !entry.contains(nickname) && !entry.startsWith("第", false) && !entry.startsWith("游戏结束", false)
                                        val isTool = entry.contains("使用") || entry.contains("偷取")
                                        // In AI mode, an entry that names no round type and has
                                        // neither leading marker counts as the AI's move. It is
                                        // announced even without a tool keyword.
                                        val isAiPlayerTurn = activity.aiMode && isOthersAction && !entry.contains("实弹") && !entry.contains("空弹") && !entry.startsWith("第", false) && !entry.startsWith("游戏结束", false)
                                        // An announcement needs both another player's action and
                                        // either a tool keyword or an AI move. The player's own
                                        // tool use is never announced here.
                                        if ((isTool || isAiPlayerTurn) && isOthersAction) {
                                            val itemCodes = activity.itemCodes
                                            var index = 0
                                            val size = itemCodes.size

                                            // The keys and values are pulled by the same position
                                            // in the map's iteration order, so each name is paired
                                            // with its own code. Every item name found in the
                                            // entry plays its sound and announces the entry. An
                                            // entry naming two items is therefore announced twice.
                                            while (index < size) {
                                                val itemName = activity.itemCodes.keys.toList()[index]
                                                val itemCode = activity.itemCodes.values.toList()[index]
                                                if (entry.contains(itemName)) {
                                                    audioManager.playSfx(itemCode)
                                                    // Item ids in the entry are replaced by their Chinese names
                                                    val itemNames = mapOf(Pair("handsaw", "手锯"), Pair("magnifier", "放大镜"), Pair("handcuffs", "手铐"), Pair("beer", "啤酒"), Pair("cigarette", "香烟"), Pair("expired_medicine", "过期药物"), Pair("adrenaline", "肾上腺素"), Pair("phone", "手机"), Pair("converter", "转换器"))
                                                    var chineseEntry = entry
                                                    val nameMap = itemNames.entries
                                                    val nameIterator = nameMap.iterator()

                                                    while (nameIterator.hasNext()) {
                                                        val nameEntry = nameIterator.next()
                                                        chineseEntry = chineseEntry.replace(nameEntry.key, nameEntry.value)
                                                    }
                                                    activity.announce(chineseEntry)
                                                }
                                                ++index
                                            }
                                        }
                                    }
                                }
                            }
                            // The status line uses the message's own log, not the state's log. A
                            // null or empty log leaves the status text as it was.
                            val logEntries = message.log
                            if (logEntries != null && logEntries.isNotEmpty()) {
                                activity.setStatusText(logEntries.last())
                            }
                            activity.updateHud()
                            val currentGameState = activity.gameState
                            // A state marked gameOver sets the flag and clears the banner.
                            // GameStateRunnable is posted with argument 0 after a 1500 ms delay.
                            if (currentGameState != null && currentGameState.gameOver == true) {
                                activity.gameOver = true
                                activity.clearBanner()
                                mainHandler.postDelayed(GameStateRunnable(activity, 0), 1500L)
                            }
                            // A turn change is recognized only when the previous turn was not -1.
                            // On a change, any chosen spectator is cleared, because its delegation
                            // does not carry into the next turn.
                            if (previousTurn != -1 && previousTurn != activity.currentTurn && activity.chosenSpectator != null) {
                                activity.chosenSpectator = null
                                activity.updateActionButton()
                            }
                            // Temporary permission is withdrawn only on a change from turn 0 to
                            // turn 1, and a toast tells the user.
                            if (activity.showBothSides && previousTurn == 0 && activity.currentTurn == 1) {
                                activity.showBothSides = false
                                ToastUtil.show(activity, "回合结束，临时权限已收回")
                            }
                            if (previousTurn != -1 && previousTurn != activity.currentTurn) {
                                // On any recognized turn change, one sound plays if the new turn
                                // is this client's seat and another plays otherwise.
                                val soundName = if (activity.currentTurn == activity.playerIndex) "hhks" else "qthh"
                                AudioManager.getInstance(activity).playSfx(soundName)
                            }
                        }
                        "game_end" -> {
                            val endState = message.state
                            if (endState != null) {
                                // A missing final state keeps the last known state, but the game
                                // is still marked over.
                                activity.gameState = endState
                            }
                            activity.winnerIndex = message.winnerAsInt()
                            activity.gameOver = true
                            activity.clearBanner()
                            activity.updateHud()
                            val endWinnerIndex = message.winnerAsInt()
                            // The result sound is chosen by comparing the winner index with this
                            // client's seat.
                            val isWinner = endWinnerIndex == activity.playerIndex
                            AudioManager.getInstance(activity).playSfx(if (isWinner) "sl" else "zb")
                            // DelayedActionRunnable is posted with code 9 after the same 1500 ms
                            // delay the game-over path uses.
                            mainHandler.postDelayed(DelayedActionRunnable(9, activity), 1500L)
                        }
                        "spectator_joined" -> {
                            AudioManager.getInstance(activity).playSfx("pg")
                            // The text field is preferred over message, and a toast and status
                            // text appear only when one of them is present.
                            val spectatorText = message.text ?: message.message
                            if (spectatorText != null) {
                                ToastUtil.show(activity, spectatorText)
                                activity.setStatusText(spectatorText)
                            }
                            val spectatorAccount = message.spectatorAccount
                            val spectatorNickname = message.spectatorNickname
                            if (spectatorAccount != null && spectatorNickname != null) {
                                val currentSpectators = activity.spectators
                                // A join whose account is already listed is ignored, so spectators
                                // are never duplicated. A message missing the account or nickname
                                // adds no one.
                                if (currentSpectators.none { it.account == spectatorAccount }) {
                                    activity.spectators = activity.spectators + Spectator(spectatorAccount, spectatorNickname)
                                    activity.updateActionButton()
                                }
                            }
                        }
                        "invite_decision_accepted" -> {
                            val acceptName = message.spectatorNickname
                            if (acceptName != null) {
                                ToastUtil.show(activity, "$acceptName 接受了决策邀请")
                            }
                            val acceptAccount = message.spectatorAccount
                            val acceptNickname = message.spectatorNickname
                            if (acceptAccount != null && acceptNickname != null) {
                                // The chosen spectator is set only when both account and nickname
                                // are present. The pending target is cleared either way, so the
                                // invite is no longer shown as outstanding.
                                activity.chosenSpectator = Spectator(acceptAccount, acceptNickname)
                            }
                            activity.pendingTarget = null
                            activity.updateActionButton()
                        }
                        "invite_decision_rejected" -> {
                            val rejectName = message.spectatorNickname
                            if (rejectName != null) {
                                ToastUtil.show(activity, "$rejectName 拒绝了决策邀请")
                            }
                            // A rejection only clears the pending target and refreshes the button.
                            // The chosen spectator stays unchanged.
                            activity.pendingTarget = null
                            activity.updateActionButton()
                        }
                        "spectator_left" -> {
                            // A client that is itself spectating gets no sound or toast, but its
                            // spectator list is still updated below.
                            if (!activity.spectating) {
                                AudioManager.getInstance(activity).playSfx("pg")
                                if (message.spectatorNickname != null) {
                                    val leftText = "${message.spectatorNickname} 停止旁观"
                                    ToastUtil.show(activity, leftText)
                                    activity.setStatusText(leftText)
                                }
                            }
                            val leftAccount = message.spectatorAccount
                            if (leftAccount != null) {
                                // Every entry with the leaving account is removed. A pending
                                // target or chosen spectator pointing at that account is cleared
                                // too, so neither can refer to someone no longer watching.
                                activity.spectators = activity.spectators.filter { it.account != leftAccount }
                                if (activity.pendingTarget?.account == leftAccount) {
                                    activity.pendingTarget = null
                                }
                                if (activity.chosenSpectator?.account == leftAccount) {
                                    activity.chosenSpectator = null
                                }
                                activity.updateActionButton()
                            }
                        }
                        "invite_decision_received" -> {
                            AudioManager.getInstance(activity).playSfx("yqjc")
                            // The status text is set only from a real message, while the dialog
                            // falls back to a fixed invite text.
                            val inviteStatus = message.message
                            if (inviteStatus != null) {
                                activity.setStatusText(inviteStatus)
                            }
                            val inviteMsg = message.message ?: "玩家邀请你代为操作本回合"
                            // The dialog is not cancelable, so the user must accept or decline.
                            // Each button hands the activity to its listener with code 1.
                            AlertDialog.Builder(activity).setTitle("决策邀请").setMessage(inviteMsg).setPositiveButton("接受", GameDialogClickListener(activity, 1)).setNegativeButton("拒绝", LeaveGameDialogListener(activity, 1)).setCancelable(false).show()
                        }
                        "guest_permission_granted" -> {
                            val permissionText = message.message ?: "你已获得本回合操作权限"
                            ToastUtil.show(activity, permissionText)
                            // Permission only sets showBothSides and refreshes the HUD. The
                            // game-state branch clears it again when turn 0 passes to turn 1.
                            activity.showBothSides = true
                            activity.updateHud()
                            ToastUtil.show(activity, "你已获得临时操作权限，可以执行操作")
                        }
                        "auth_error" -> {
                            ToastUtil.showError(activity, "认证失败，请重新登录")
                            // After the error toast, finishing the activity means later messages
                            // fail the isFinishing check and are skipped.
                            activity.finish()
                        }
                        "auth_success" -> {
                            // A missing user or nickname keeps the nickname already held.
                            val authNickname = message.user?.nickname ?: activity.myNickname
                            activity.myNickname = authNickname
                            // After authentication the join is resent only while the game is still
                            // active and a game id is set. This covers re-authentication after a
                            // reconnect.
                            if (!activity.leftGame && !activity.gameOver && activity.gameId.isNotEmpty()) {
                                activity.sendJoin()
                            }
                        }
                        "error" -> {
                            // A missing error message shows a generic failure text.
                            val errorText = message.message ?: "操作失败"
                            ToastUtil.showError(activity, errorText)
                        }
                        "opponent_left" -> {
                            val opponentLeftText = message.message ?: "对手已离开"
                            ToastUtil.show(activity, opponentLeftText)
                        }
                        "info" -> {
                            // A missing info message still shows a toast, with empty text.
                            val infoText = message.message ?: ""
                            ToastUtil.show(activity, infoText)
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
