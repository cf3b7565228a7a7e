/*
 * Applies one incoming socket message to the screen that received it, run later as a Runnable. The
 * task id chooses the screen: 9 the friends list, 10 the leaderboard, 11 the main menu, and any
 * other value the three-player game. Within each screen, the message type picks a branch that
 * updates that activity's fields, views, dialogs and sounds. For the menu, target holds the
 * message and payload the activity, the reverse of every other task. Branches depend on fields
 * kept between messages, such as pendingCount, handledLogCount and bidMade, so messages must run
 * in arrival order. run() changes views and shows dialogs, so it has to execute on the main
 * thread.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.belrozo.demonroulette.data.model.PlayerStateInfo
import com.belrozo.demonroulette.data.model.ThreeRole
import com.belrozo.demonroulette.data.model.WebSocketMessage
import com.belrozo.demonroulette.data.model.winnerAsString
import com.belrozo.demonroulette.ui.friends.FriendsActivity
import com.belrozo.demonroulette.ui.game.GameActivity
import com.belrozo.demonroulette.ui.leaderboard.LeaderboardActivity
import com.belrozo.demonroulette.ui.menu.MenuActivity
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity
import com.belrozo.demonroulette.utils.AudioManager
import com.belrozo.demonroulette.utils.ToastUtil
import admin.coroutines.AlertDialogCallbacks
import dispatch.TripleDispatchRunnable
import app.handlers.FriendMenuListener
import app.handlers.MultiActionListener
import app.menu.actions.DialogActionListener
import app.menu.actions.InviteDismissListener
import app.talmerio.listeners.BulletLabelFormatter
import app.talmerio.listeners.GameResultRunnable
import app.talmerio.listeners.NicknameMapper
import app.talmerio.listeners.TalmeRioChoiceListener

/** Runnable that performs one of several deferred tasks, selected by [taskId]. */
class SocketMessageTask(
  val target: Any?,
  val taskId: Int,
  val payload: Any?
) : Runnable {

  /**
   * Unlike the other tasks, target is the message and payload the MenuActivity here, and both
   * casts throw if the two are swapped. Any type that is not listed falls into the empty else and
   * changes nothing.
   */
  private fun handleMenuMessage() {
    val message = target as WebSocketMessage
    val menu = payload as MenuActivity
    // Read once per message from MenuActivity's shared flag, though only auth_success uses it.
    val skipReconnect: Boolean = MenuActivity.skipReconnect

    when (message.type) {
      "auth_success" -> {
        // Set before the reconnect check, so the client counts as authenticated even when no
        // navigation follows.
        menu.webSocketClient.authenticated.value = true

        val talmeRioId = message.talmeRioId
        // Jumps straight into a running three-player game after authentication, unless
        // MenuActivity.skipReconnect suppresses it.
        if (!talmeRioId.isNullOrEmpty() && !skipReconnect) {
          // Only the game id comes from the message; seat index 0 and an empty nickname are
          // passed.
          menu.navigateToTalmeRio(talmeRioId, 0, "")
        }
      }

      "match_queued" -> {
        val now = System.currentTimeMillis()

        // Drops a repeated match_queued that arrives within 2 s of the last accepted one. This
        // uses lastQueuedTime, which is separate from the cancel timestamp.
        if (now - menu.lastQueuedTime < 2000L) return

        // Example: a queued message at 10000 ms is accepted. One at 11500 ms is dropped and leaves
        // lastQueuedTime at 10000, so a third at 12100 ms is accepted, because 2100 is not under
        // 2000.
        menu.lastQueuedTime = now
        menu.matching = true
        menu.updateMatchButton()
        ToastUtil.show(menu, "已进入匹配队列")
      }

      "match_cancelled" -> {
        val now = System.currentTimeMillis()

        // Same 2 s debounce for cancellations, tracked in lastCancelledTime.
        if (now - menu.lastCancelledTime < 2000L) return

        menu.lastCancelledTime = now
        menu.matching = false
        menu.updateMatchButton()
        ToastUtil.show(menu, "已取消匹配")
      }

      "game_start" -> {
        menu.matching = false
        menu.updateMatchButton()

        // Comparing with true treats a missing flag like false, so inviteFrom is kept for matches
        // that did not come from an invite.
        if (message.isFriendInvite == true) {
          menu.inviteFrom = null
        }

        // The matching state and button are reset before this check, so they update even when the
        // activity is going away.
        if (menu.isFinishing || menu.isDestroyed) return

        var gameId = message.gameId

        // Falls back to data["gameId"]. If that is missing or not a String, the game starts with
        // an empty id.
        if (gameId == null) {
          val data = message.data
          val gameIdRaw = data?.get("gameId")
          gameId = if (gameIdRaw is String) gameIdRaw else ""
        }

        val bundle = Bundle().apply {
          putString("gameId", gameId)

          // Missing fields get fixed defaults: player index 0 and empty nicknames.
          val playerIndex = message.playerIndex ?: 0
          putInt("playerIndex", playerIndex)

          val myNickname = message.user?.nickname ?: ""
          putString("myNickname", myNickname)

          val opponentNickname = message.opponent?.nickname ?: ""
          putString("opponentNickname", opponentNickname)

          // A message without isAIMode keeps the menu's current mode.
          putBoolean("isAiMode", message.isAIMode ?: menu.isAiMode)
        }

        val intent = Intent(menu, GameActivity::class.java).apply {
          putExtras(bundle)
          // With CLEAR_TOP, if a GameActivity is already in the task, the activities above it are
          // closed rather than a further copy being stacked on top.
          flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        menu.startActivity(intent)
      }

      "match_cooldown" -> {
        // A missing remaining value shows 0秒. Example: 125000 ms gives 2 minutes and 5 seconds,
        // "2分5秒". 45000 ms gives "45秒", because the minutes part is omitted at zero.
        val cooldownMs = message.remaining ?: 0L
        // Integer division: 125000 / 60000 is 2, and 125000 % 60000 is 5000 ms, which gives 5
        // seconds. Anything under a full second is dropped, so 999 ms shows 0秒.
        val minutes = cooldownMs / 60000L
        val seconds = (cooldownMs % 60000L) / 1000L

        val timeText = buildString {
          if (minutes > 0) append(minutes).append("分")
          append(seconds).append("秒")
        }

        // The button has no listener, so it only closes the dialog.
        AlertDialog.Builder(menu)
          .setTitle("超时惩罚")
          .setMessage(message.message + "\n剩余时间: " + timeText)
          .setPositiveButton("确定", null)
          .show()
      }

      "error" -> {
        ToastUtil.showError(menu, message.message ?: "操作失败")
      }

      "info" -> {
        ToastUtil.show(menu, message.message ?: "")
      }

      "friend_request_received" -> {
        // Only refreshes the pending friend-request count; nothing in the message body is read.
        menu.loadPendingCount(true)
      }

      "friend_invite_received" -> {
        val from = message.from
        // Only one invite dialog is shown at a time. inviteFrom is set before showing, and later
        // invites are dropped while it is non-null. game_start for a friend invite clears it.
        if (from != null && menu.inviteFrom == null) {
          menu.inviteFrom = from

          // The dialog is not cancelable, so back presses and outside taps leave it open. Accept
          // and reject both receive the inviter, and closing the dialog either way runs
          // InviteDismissListener.
          AlertDialog.Builder(menu)
            .setTitle("有新的邀请")
            .setMessage(from.nickname + " 邀请你恶魔轮盘1v1")
            .setPositiveButton("同意", MultiActionListener(menu, 2, from))
            .setNegativeButton("拒绝", DialogActionListener(menu, 0, from))
            .setOnDismissListener(InviteDismissListener(menu, from))
            .setCancelable(false)
            .show()
        }
      }

      "online_count" -> {
        val onlineCount = message.count ?: 0
        // A missing count shows 0.
        menu.binding.onlineCountText.text = "当前在线玩家: $onlineCount"
      }

      "three_match_queued" -> {
        menu.matching = true
        menu.updateMatchButton()
        val queueSize = message.queueSize ?: 0
        // The shown total is always 4, whatever the server's queue size is.
        menu.binding.matchStatusText.text = "匹配中 $queueSize/4"

        // The join sound plays only when the queue grows from a known non-zero size. For example,
        // 2 to 3 plays it, but 0 to 1 (the first update) does not.
        if (queueSize > menu.pendingCount && menu.pendingCount > 0) {
          AudioManager.getInstance(menu).playThreeSfx("jr")
        }

        // Stored so the next queue update can be compared against it.
        menu.pendingCount = queueSize
      }

      "three_match_found" -> {
        // pendingCount goes back to 0 here and on cancel, so the first queue update of the next
        // search never plays the join sound.
        menu.matching = false
        menu.threeMatching = false
        menu.pendingCount = 0
        menu.updateMatchButton()

        val gameId = message.gameId ?: ""
        val myIndex = message.myIndex ?: 0
        val myNickname = message.user?.nickname ?: ""
        menu.navigateToTalmeRio(gameId, myIndex, myNickname)
      }

      "three_match_cancelled" -> {
        menu.matching = false
        menu.threeMatching = false
        menu.pendingCount = 0
        menu.updateMatchButton()
        ToastUtil.show(menu, "三英战吕布匹配已取消")
      }

      else -> {
      }
    }
  }

  /**
   * Selects the task by taskId. Ids 9 to 11 have fixed handlers, and any other id falls through to
   * the TalmeRioActivity branch. target and payload are cast without checks, so a mismatched pair
   * throws ClassCastException when the task runs.
   */
  override fun run() {
    when (this.taskId) {
      9 -> {
        // Friends task: target is the FriendsActivity and payload the message. Other message types
        // change nothing.
        val activity = target as FriendsActivity
        val data = payload as WebSocketMessage

        when (data.type) {
          "friend_invite_sent" -> {
            val now: Long = System.currentTimeMillis()
            // Ignores a second invite-sent confirmation within 2 s, so the toast shows only once.
            if (now - activity.lastInviteSentTime < 2000L) return
            activity.lastInviteSentTime = now
            ToastUtil.show(activity, data.message ?: "邀请已发送")
          }

          "friend_invite_fail" -> {
            ToastUtil.showError(activity, data.message ?: "邀请失败")
          }

          "friend_state_update" -> {
            // Both lookups use safe casts, so a value of the wrong type counts as missing. If
            // either value is missing, the whole update, refreshLists included, is skipped.
            val targetFid = data.data?.get("friendAccount") as? String
            val state = data.data?.get("state") as? Map<*, *>

            // A missing or "idle" state type removes the friend's entry. Either way a new map is
            // assigned rather than the existing one being mutated.
            if (targetFid != null && state != null) {
              val stateType = state["type"] as? String
              if (stateType != null && stateType != "idle") {
                // Adding a pair replaces an existing entry for the same account: {a→X} + (a to Y)
                // gives {a→Y}. The game id and opponent nickname become null when they are absent
                // or not strings.
                val updates: Map<String, PlayerStateInfo> =
                  activity.playerStates + (targetFid to PlayerStateInfo(
                      stateType,
                      state["gameId"] as? String,
                      state["opponentNickname"] as? String
                    ))

                activity.playerStates = updates
              } else {
                // Removing an account that has no entry yields an equal map, so the stored states
                // stay as they were.
                val updates: Map<String, PlayerStateInfo> = activity.playerStates - targetFid
                activity.playerStates = updates
              }

              // Redraws with the activity's current friends list so that the changed state is
              // shown.
              activity.refreshLists(activity.friends)
            }
          }
        }
      }

      10 -> {
        // Leaderboard task: target is the LeaderboardActivity and payload the message.
        val activity = target as LeaderboardActivity
        val data = payload as WebSocketMessage
        val container = activity.binding.rankListContainer

        // The list is cleared and the loading flag dropped before the result is checked, so an
        // empty result still ends loading and shows the placeholder.
        container.removeAllViews()
        activity.isLoading = false

        val entries = data.rankings
        if (!entries.isNullOrEmpty()) {
          // Only a non-empty ranking replaces threeRankings. On an empty result the views are
          // cleared, but the field keeps its previous list.
          activity.threeRankings = entries
          // totalPages defaults to 1 when the message omits it.
          activity.totalPages = data.totalPages ?: 1
          activity.renderThreeLeaderboard()
        } else {
          activity.showMessage(container, "暂无数据")
        }
      }

      11 -> handleMenuMessage()
      else -> {
        // Three-player task, reached by every id not matched above: target is the TalmeRioActivity
        // and payload the message.
        val talmeRioActivity = this.target as TalmeRioActivity
        val data = this.payload as WebSocketMessage
        when (data.type) {
          "auth_success" -> {
            // Example: a message without a user keeps the stored nickname. A game id that arrives
            // while gameId is already non-empty is ignored, so the first id to be set stays.
            val nick = data.user?.nickname ?: talmeRioActivity.myNickname
            talmeRioActivity.myNickname = nick
            val gid = data.talmeRioId
            // The nickname is kept when the message has no user. The game id is adopted only if
            // none is set yet.
            if (!gid.isNullOrEmpty() && talmeRioActivity.gameId.length == 0) {
              talmeRioActivity.gameId = gid
            }
            // Marked authenticated last, after the nickname and game id are in place.
            talmeRioActivity.webSocketClient.authenticated.value = true
          }

          "three_match_queued" -> talmeRioActivity.setStatusText("匹配中 ${data.queueSize ?: 0}/4")
          "three_match_found" -> {
            // The game id and seat index keep their current values when absent. Phase falls back
            // to bidding, and the turn index and highest bid fall back to 0 instead of keeping old
            // values.
            talmeRioActivity.gameId = data.gameId ?: talmeRioActivity.gameId
            talmeRioActivity.mySeatIndex = data.myIndex ?: talmeRioActivity.mySeatIndex
            talmeRioActivity.gameMode = data.phase ?: "bidding"
            val rejoin = data.isRejoin ?: false
            talmeRioActivity.biddingTurnIndex = data.biddingTurnIndex ?: 0
            talmeRioActivity.highestBid = data.currentMaxBid ?: 0
            // A fresh match resets all per-game seat, role, round and log tracking. A rejoin keeps
            // them, and only marks the bid as made if the server reports one.
            if (!rejoin) {
              talmeRioActivity.bidMade = false
              talmeRioActivity.lubuSeat = -1
              talmeRioActivity.mySeat = -1
              talmeRioActivity.myRole = -1
              talmeRioActivity.seatConfirmed = false
              talmeRioActivity.lastRound = -1
              talmeRioActivity.handledLogCount = 0
              talmeRioActivity.battleLog = emptyList()
            } else if (data.myBid != null) {
              talmeRioActivity.bidMade = true
            }
            // It is our bidding turn when our seat index equals the current turn index held in
            // biddingTurnIndex.
            val isTurn = talmeRioActivity.mySeatIndex == talmeRioActivity.biddingTurnIndex
            talmeRioActivity.binding.biddingPanel.visibility = android.view.View.VISIBLE
            if (talmeRioActivity.bidMade) {
              talmeRioActivity.binding.biddingStatusText.text = "已叫分，等待其他玩家..."
            } else if (!isTurn) {
              val players = data.players ?: emptyList()
              // With getOrNull, a turn index outside the player list shows ? instead of throwing.
              val turnPlayer = players.getOrNull(talmeRioActivity.biddingTurnIndex)
              val turnNickname = turnPlayer?.nickname ?: "?"
              talmeRioActivity.binding.biddingStatusText.text = "等待叫分... (轮到 $turnNickname)"
            } else {
              talmeRioActivity.binding.biddingStatusText.text = "请选择叫分"
            }
            val rejoinPlayers = data.players ?: emptyList()
            // Nicknames are joined with commas through NicknameMapper for the log line below.
            val nicknamesStr = rejoinPlayers.joinToString(", ", transform = NicknameMapper.INSTANCE)
            val bidsIn = data.bidsIn ?: 0
            val bidTurnPlayer = rejoinPlayers.getOrNull(talmeRioActivity.biddingTurnIndex)
            val bidTurnNickname = bidTurnPlayer?.nickname ?: "?"
            // This count is shown over a fixed 4, while three_bid_progress uses the server's
            // total.
            talmeRioActivity.setStatusText("叫分中 ($bidsIn/4) - 轮到 $bidTurnNickname")
            talmeRioActivity.appendLog(
              if (rejoin) "已重连叫分阶段\n玩家: $nicknamesStr"
              else "匹配成功! 玩家: $nicknamesStr\n最高分者成为吕布"
            )
            // The join sound plays only for a fresh match; a rejoin stays silent.
            if (!rejoin) {
              AudioManager.getInstance(talmeRioActivity).playThreeSfx("jr")
            }
            // The bid dialog opens only on our turn and only if no bid is recorded.
            if (isTurn && !talmeRioActivity.bidMade) {
              talmeRioActivity.showBidDialog()
            }
          }

          "three_bid_progress" -> {
            val bidsIn = data.bidsIn ?: 0
            // The total defaults to 4, matching the four-player queue.
            val total = data.total ?: 4
            // The turn index and highest bid keep their current values when absent, unlike
            // three_match_found, which resets them to 0.
            talmeRioActivity.biddingTurnIndex = data.biddingTurnIndex ?: talmeRioActivity.biddingTurnIndex
            talmeRioActivity.highestBid = data.currentMaxBid ?: talmeRioActivity.highestBid
            val isTurn = talmeRioActivity.mySeatIndex == talmeRioActivity.biddingTurnIndex
            // Recomputed from every progress message, so the server's myBid is the source of truth
            // for whether we have bid.
            talmeRioActivity.bidMade = data.myBid != null
            // Without a player list, the turn nickname is ?.
            val bidPlayers = data.players
            val bidTurnPlayer = if (bidPlayers != null) bidPlayers.getOrNull(talmeRioActivity.biddingTurnIndex) else null
            val bidTurnNickname = bidTurnPlayer?.nickname ?: "?"
            // A recorded bid takes priority over our turn, and our turn over waiting. The status
            // line below shows 轮到你了! only when it is our turn and no bid is recorded.
            val bidStatusTitle = if (talmeRioActivity.bidMade) {
              "已叫分，等待其他玩家..."
            } else if (isTurn) {
              "请选择叫分"
            } else {
              "等待叫分... (轮到 $bidTurnNickname)"
            }
            val statusText = if (isTurn && !talmeRioActivity.bidMade) {
              "轮到你了!"
            } else {
              "叫分中 ($bidsIn/$total) - 轮到 $bidTurnNickname"
            }
            talmeRioActivity.binding.biddingStatusText.text = bidStatusTitle
            talmeRioActivity.setStatusText(statusText)
            // Every progress message that finds it our turn with no bid recorded calls
            // showBidDialog again.
            if (isTurn && !talmeRioActivity.bidMade) {
              talmeRioActivity.showBidDialog()
            }
          }

          "three_bid_confirmed" -> {
            // Set directly here; the next three_bid_progress recomputes it from myBid.
            talmeRioActivity.bidMade = true
            talmeRioActivity.binding.biddingStatusText.text = "已叫分，等待其他玩家..."
            talmeRioActivity.appendLog("你已叫分，等待其他玩家...")
          }

          "three_role_reveal" -> {
            // Seat, role and lubuSeat keep their current values when absent, and phase falls back
            // to seat_select.
            talmeRioActivity.mySeat = data.mySeat ?: talmeRioActivity.mySeat
            talmeRioActivity.myRole = data.myRole ?: talmeRioActivity.myRole
            talmeRioActivity.lubuSeat = data.lubuSeat ?: talmeRioActivity.lubuSeat
            talmeRioActivity.gameMode = data.phase ?: "seat_select"
            val roleName: String = ThreeRole.fromValue(talmeRioActivity.myRole).roleName
            // A missing multiplier shows ×1.
            val revealMultiplier = data.lubuBidMultiplier ?: 1
            talmeRioActivity.binding.biddingPanel.visibility = android.view.View.GONE
            // The same sentence goes to the status line, the log and the announcement.
            talmeRioActivity.setStatusText("你是 $roleName! 吕布在座位${talmeRioActivity.lubuSeat} (倍数×${revealMultiplier})")
            talmeRioActivity.appendLog("你是 $roleName! 吕布在座位${talmeRioActivity.lubuSeat} (倍数×$revealMultiplier)")
            talmeRioActivity.announceText("你是 $roleName! 吕布在座位${talmeRioActivity.lubuSeat} (倍数×$revealMultiplier)")
            // Role 3 confirms the seat at once, while the other roles wait. heroNames may have no
            // entry for the role, and then no character sound plays.
            if (talmeRioActivity.myRole == 3) {
              talmeRioActivity.seatConfirmed = true
              talmeRioActivity.appendLog("你是吕布！固定先手，游戏即将开始")
            } else {
              talmeRioActivity.appendLog("等待吕布出手...")
            }
            val roleCharacter = talmeRioActivity.heroNames[talmeRioActivity.myRole]
            if (roleCharacter != null) {
              AudioManager.getInstance(talmeRioActivity).playRandomCharacterSfx(roleCharacter)
            }
          }

          "three_game_started" -> {
            // Entering play: the mode becomes game and the stored state is replaced by the
            // message's state, even when that state is null.
            talmeRioActivity.gameMode = "game"
            talmeRioActivity.state = data.threeState
            talmeRioActivity.mySeat = data.mySeat ?: talmeRioActivity.mySeat
            talmeRioActivity.myRole = data.myRole ?: talmeRioActivity.myRole
            // Cleared so that a later three_game_state or three_game_end can set it again.
            talmeRioActivity.isGameOver = false
            // Resetting handledLogCount means the first game-state log is processed from its start.
            // The per-seat caches are cleared for the four seats.
            talmeRioActivity.handledLogCount = 0
            talmeRioActivity.lastBulletText = ""
            // Four fresh entries each: empty texts, colour 0 and alpha 1.0.
            talmeRioActivity.lastSeatTexts = Array(4) { "" }
            talmeRioActivity.lastSeatColors = IntArray(4)
            talmeRioActivity.lastSeatAlphas = FloatArray(4) { 1.0f }
            talmeRioActivity.binding.biddingPanel.visibility = android.view.View.GONE
            val role: String = ThreeRole.fromValue(talmeRioActivity.myRole).roleName
            talmeRioActivity.setStatusText("游戏开始! 你是$role")
            talmeRioActivity.onStateUpdate(data.threeState)
            // When a deadline is present, it restarts the turn countdown after being converted to
            // Long.
            data.turnDeadline?.let { deadline ->
              talmeRioActivity.startTurnCountdown(deadline.toLong())
            }
            AudioManager.getInstance(talmeRioActivity).playBgm("lb/3v1")
            val startLog = "游戏开始! 第1轮, 你是$role"
            talmeRioActivity.appendLog(startLog)
            talmeRioActivity.announceText(startLog)
            AudioManager.getInstance(talmeRioActivity).playThreeSfx("xlc")
          }

          "three_seat_updated" -> {
            // Without seats the whole message is ignored, lubuSeat included.
            val seats = data.seats ?: return
            talmeRioActivity.lubuSeat = data.lubuSeat ?: talmeRioActivity.lubuSeat
            talmeRioActivity.seatInfos = seats
            // Three cases: role 3 before confirming, role 3 after confirming, and every other
            // role, which waits.
            val seatLog =
              if (talmeRioActivity.myRole == 3 && !talmeRioActivity.seatConfirmed) "当前座位${talmeRioActivity.lubuSeat}，可继续调整或确认" else if (talmeRioActivity.myRole == 3) "座位已确认: ${talmeRioActivity.lubuSeat}" else "吕布选了座位${talmeRioActivity.lubuSeat}，等待确认..."
            talmeRioActivity.appendLog(seatLog)
          }

          "three_game_state" -> {
            // A message without a game state is dropped before any field changes.
            val gameState = data.threeState ?: return
            talmeRioActivity.state = gameState
            talmeRioActivity.mySeat = data.mySeat ?: talmeRioActivity.mySeat
            talmeRioActivity.myRole = data.myRole ?: talmeRioActivity.myRole
            // A missing log counts as empty and yields no new lines.
            val updateLogs = data.log ?: emptyList()
            // handledLogCount counts how many server log entries have already been handled, so only
            // entries past it are processed. For example, with index 3 and a 5-entry log, entries
            // 3 and 4 are handled and the index becomes 5. A log no longer than the index yields
            // nothing and leaves the index unchanged.
            val newLogs = if (updateLogs.size > talmeRioActivity.handledLogCount) {
              updateLogs.subList(talmeRioActivity.handledLogCount, updateLogs.size)
            } else {
              emptyList()
            }
            for (logLine in newLogs) {
              // Fetched for each new line; all sounds for that line go through it.
              val audio = AudioManager.getInstance(talmeRioActivity)
              // && binds tighter than ||, so this is "contains ✦" or "contains both 实弹 and 伤害".
              // The blank check below groups the same way. A match plays one sound and skips every
              // later check for that line.
              val isBulletLoaded = logLine.contains("✦") || logLine.contains("实弹") && logLine.contains("伤害")
              val isBlankFired = logLine.contains("◦") || logLine.contains("空弹") && !logLine.contains("使用")
              if (isBulletLoaded) {
                audio.playThreeSfx("mz")
                continue
              }
              if (isBlankFired) {
                audio.playThreeSfx("kd")
                continue
              }
              // These four checks are independent, so one line can trigger several sounds. They
              // still fall through to the item and character checks.
              if (logLine.contains("开枪") || logLine.contains("朝")) {
                audio.playThreeSfx("kq")
              }
              if (logLine.contains("第") && logLine.contains("轮开始")) {
                audio.playThreeSfx("xlc")
              }
              if (logLine.contains("超时")) {
                audio.playThreeSfx("dsk")
              }
              if (logLine.contains("丢弃")) {
                audio.playThreeSfx("mz")
              }
              var itemSoundPlayed = false
              // Only the first item whose localized name or raw id appears in the line plays a
              // sound, and then character checks are skipped for that line.
              for ((itemId, soundCode) in talmeRioActivity.itemSoundCodes) {
                val itemNameCN = TalmeRioActivity.localizeItemName(itemId)
                if (logLine.contains(itemNameCN) || logLine.contains(itemId)) {
                  audio.playThreeSfx(soundCode)
                  itemSoundPlayed = true
                  break
                }
              }
              if (itemSoundPlayed) continue
              var characterSfxPlayed = false
              for ((_, charId) in talmeRioActivity.heroNames) {
                // A hero id not listed here skips to the next map entry without matching. A skill
                // sound needs both the skill name and "发动" in the line.
                val charName = when (charId) {
                  "zhangfei" -> "咆哮"
                  "guanyu" -> "武圣"
                  "liubei" -> "仁德"
                  "lvbu" -> "无双"
                  else -> continue
                }
                if (logLine.contains(charName) && logLine.contains("发动")) {
                  audio.playRandomCharacterSfx(charId)
                  characterSfxPlayed = true
                  break
                }
              }
              if (characterSfxPlayed) continue
              // Reached only when no bullet, blank, item or skill sound matched the line.
              if (logLine.contains("吕布") && (logLine.contains("受伤") || logLine.contains("伤害"))) {
                audio.playRandomCharacterSfx("lvbu")
              }
            }
            if (newLogs.isNotEmpty()) {
              // Set to the log's full size rather than increased by the number processed, and set
              // before onStateUpdate runs.
              talmeRioActivity.handledLogCount = updateLogs.size
            }
            talmeRioActivity.onStateUpdate(gameState)
            // The deadline restarts the countdown only after the new state is applied.
            data.turnDeadline?.let { deadline ->
              talmeRioActivity.startTurnCountdown(deadline.toLong())
            }
            // Logs are appended only after onStateUpdate has applied the new state. Only the
            // newest entry is announced.
            if (newLogs.isNotEmpty()) {
              for (logLine in newLogs) {
                talmeRioActivity.appendLog(logLine)
              }
              // All new lines are logged, but only the last one is spoken.
              talmeRioActivity.announceText(newLogs.last())
            }
            // Game over stops the turn countdown. A deadline sent with the same message has
            // already restarted it above.
            if (gameState.gameOver == true) {
              talmeRioActivity.isGameOver = true
              talmeRioActivity.cancelTurnCountdown()
            }
          }

          "three_item_lost" -> {
            // Both the seat and the item are required; a message missing either one is ignored.
            val receivedLoserSeat = data.loserSeat ?: return
            val receivedLostItem = data.lostItem ?: return
            val itemName = receivedLostItem.let { id -> TalmeRioActivity.localizeItemName(id) }
            // The nickname comes from the currently held state. If the seat is not found, it falls
            // back to "座位N".
            val receivedLoserNickname = talmeRioActivity.state?.seats?.firstOrNull { it.seat == receivedLoserSeat }?.nickname ?: "座位$receivedLoserSeat"
            // The loser's nickname and the localized item name fill this line, which is logged,
            // announced and paired with a sound.
            val logLine = "【吕布受伤】丢弃了$receivedLoserNickname 的「$itemName」"
            talmeRioActivity.appendLog(logLine)
            talmeRioActivity.announceText(logLine)
            AudioManager.getInstance(talmeRioActivity).playThreeSfx("mz")
          }

          "three_skill_prompt" -> {
            // The skill type is required, and a missing message gets the default question.
            val receivedSkillType = data.skillType ?: return
            val promptMsg = data.message ?: "是否发动技能？"
            // Checked after the fields are read but before any dialog is built, so no dialog opens
            // on a finishing or destroyed activity.
            if (talmeRioActivity.isFinishing || talmeRioActivity.isDestroyed) return
            // Each held item becomes one choice, followed by a final give-up choice, so the list
            // has playerItems.size + 1 entries.
            if (receivedSkillType == "lubu_extra_shot") {
              // Example: two held items give three choices, 0 and 1 for the items and 2 for giving
              // up. The listener gets this same list, so the positions line up with it.
              val playerItems = talmeRioActivity.getMyItems()
              val choices = playerItems.map { itemId ->
                "弃置「${TalmeRioActivity.localizeItemName(itemId)}」再开一枪"
              }.toMutableList()
              choices.add("放弃（回合结束）")

              // Any previous choice dialog is dismissed before being replaced, so only one is kept
              // in biteDialog.
              talmeRioActivity.biteDialog?.dismiss()
              talmeRioActivity.biteDialog = AlertDialog.Builder(talmeRioActivity)
                .setTitle("空弹 — 撕咬（换一次开枪机会）")
                .setItems(choices.toTypedArray<CharSequence>(), TalmeRioChoiceListener(3, talmeRioActivity, playerItems))
                .setCancelable(false)
                .show()

              // Schedules a follow-up task 15 s after the dialog is shown.
              Handler(Looper.getMainLooper()).postDelayed(TripleDispatchRunnable(2, talmeRioActivity), 15000L)
              AudioManager.getInstance(talmeRioActivity).playThreeSfx("dsk")
            } else {
              // Only ren_de and wu_sheng have titles of their own; every other type is titled 技能.
              val skillNameLabel = if (receivedSkillType == "ren_de") "刘备·仁德" else if (receivedSkillType == "wu_sheng") "关羽·武圣" else "技能"
              // Both buttons get three_skill_choice, the skill type and 1. The dialog is not
              // cancelable, so only a button closes it.
              AlertDialog.Builder(talmeRioActivity)
                .setTitle(skillNameLabel)
                .setMessage(promptMsg)
                .setPositiveButton("发动", AlertDialogCallbacks(talmeRioActivity, "three_skill_choice", receivedSkillType, 1))
                .setNegativeButton("取消", FriendMenuListener(talmeRioActivity, "three_skill_choice", receivedSkillType, 1))
                .setCancelable(false)
                .show()
              AudioManager.getInstance(talmeRioActivity).playThreeSfx("dsk")
            }
          }

          "three_private_message" -> {
            // A message without text is ignored, along with any info it carries.
            val privateMsg = data.message ?: return
            talmeRioActivity.appendLog("[私密] $privateMsg")
            talmeRioActivity.announceText(privateMsg)
            AudioManager.getInstance(talmeRioActivity).playThreeSfx("dsk")

            val privateInfo = data.info
            // info must be a map; any other shape skips the reveal.
            if (privateInfo is Map<*, *>) {
              val privateInfoType = privateInfo["type"] as? String
              // This reveal is handled only for role 2. Entries lacking a numeric position or a
              // boolean isReal are dropped, and a position like 2.0 becomes 2.
              if (privateInfoType == "pao_xiao_reveal" && talmeRioActivity.myRole == 2) {
                val revealedItems = privateInfo["revealed"] as? List<*> ?: emptyList<Any>()
                val parsedRevealed = revealedItems.mapNotNull { item ->
                  val itemMap = item as Map<*, *>
                  val position = itemMap["position"] as? Number
                  val isReal = itemMap["isReal"] as? Boolean
                  if (position == null || isReal == null) null else position.toInt() to isReal
                }
                // The parsed list replaces revealedBullets outright and is then read back for the
                // summary.
                talmeRioActivity.revealedBullets = parsedRevealed

                val summary = talmeRioActivity.revealedBullets.joinToString("、", transform = BulletLabelFormatter.INSTANCE)
                val revealMsg = "【咆哮】你获知：$summary"
                talmeRioActivity.appendLog(revealMsg)
                ToastUtil.show(talmeRioActivity, "咆哮情报：$summary")
              }
            }
          }

          "three_lubu_intel" -> {
            // Intel is shown only to role 3, and only when the message carries a last bullet.
            if (talmeRioActivity.myRole != 3) return
            val latestShot = data.lastBullet ?: return
            val intelType = data.intelType
            // Any intel type other than pao_xiao_intel gets the generic tag.
            val intelTag = if (intelType == "pao_xiao_intel") "【咆哮情报】" else "【情报】"
            val intelMsg = "$intelTag 最后一发子弹: $latestShot"
            talmeRioActivity.appendLog(intelMsg)
            talmeRioActivity.announceText(intelMsg)
            AudioManager.getInstance(talmeRioActivity).playThreeSfx("dsk")
          }

          "three_game_end" -> {
            // The final state and log are stored even when they are null or empty, and the
            // countdown stops.
            talmeRioActivity.state = data.threeState
            talmeRioActivity.isGameOver = true
            talmeRioActivity.cancelTurnCountdown()
            talmeRioActivity.battleLog = data.log ?: emptyList()
            val isLubu = talmeRioActivity.myRole == 3
            // Example: winner lubu with role 3 is a win, and hero with role 3 is a loss. abort is
            // neither, and no sound plays for it.
            val winner = data.winnerAsString()
            val aborted: Boolean = winner == "abort"
            // An aborted game is never a win and plays no result sound. Otherwise it is a win when
            // the winning side matches our role.
            val isWin = !aborted && ((winner == "lubu" && isLubu) || (winner == "hero" && !isLubu))
            if (!aborted) {
              AudioManager.getInstance(talmeRioActivity).playThreeSfx(if (isWin) "sl" else "sb")
            }
            val scores = data.scores ?: emptyList()
            // Prefers the server's winner name, then the reason, then a label derived from the
            // winner value.
            val winnerName = data.winnerName
              ?: data.reason
              ?: if (winner == "lubu") "吕布" else if (winner == "hero") "三英" else "游戏中止"
            // The result is shown immediately on abort, and after 1 s otherwise so the result
            // sound can start first.
            talmeRioActivity.mainHandler.postDelayed(
              GameResultRunnable(talmeRioActivity, winnerName, isWin, scores),
              if (aborted) 0L else 1000L
            )
          }

          "three_error" -> {
            // The error toast always shows, whatever the mode.
            ToastUtil.showError(talmeRioActivity, data.message ?: "操作失败")
            // After an error during bidding, the dialog is shown again if it is still our turn and
            // no bid is recorded.
            if (talmeRioActivity.gameMode == "bidding" && !talmeRioActivity.bidMade && talmeRioActivity.mySeatIndex == talmeRioActivity.biddingTurnIndex) {
              talmeRioActivity.showBidDialog()
            }
          }

          "three_match_cancelled" -> {
            // With gameMode cleared, a later three_error cannot reopen the bid dialog.
            talmeRioActivity.gameMode = ""
            talmeRioActivity.setStatusText("匹配已取消")
            talmeRioActivity.binding.biddingPanel.visibility = android.view.View.GONE
          }

          "auth_error" -> {
            ToastUtil.showError(talmeRioActivity, "认证失败，请重新登录")
            // Failed authentication closes the game screen after the error toast.
            talmeRioActivity.finish()
          }

          "error" -> {
            // Generic errors only show a toast and leave the game state alone.
            ToastUtil.showError(talmeRioActivity, data.message ?: "操作失败")
          }
        }
        // pong / unknown / no-op types: silently ignored
      }
    }
  }
}
