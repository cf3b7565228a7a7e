package com.belrozo.demonroulette.duel

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.websocket.WebSocketClient
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.data.model.GameState
import com.belrozo.demonroulette.data.model.PlayerState
import com.belrozo.demonroulette.data.model.WebSocketMessage
import com.belrozo.demonroulette.signIn
import com.belrozo.demonroulette.startServer
import com.belrozo.demonroulette.ui.game.GameActivity
import com.belrozo.demonroulette.ui.game.ItemAdapter
import com.belrozo.demonroulette.waitUntil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ServerList
import stub.GameServer
import stub.duels
import stub.startDuel

@RunWith(RobolectricTestRunner::class)
class DuelTest {
    /**
     * Set in setUp, before any Peer exists, because a Peer reads it in its initializers.
     */
    private lateinit var server: GameServer
    /**
     * Every Peer adds itself here, so tearDown can close its socket.
     */
    private val peers = mutableListOf<Peer>()
    /**
     * Controllers of the screens opened by open(), kept so tearDown can take each one through
     * pause, stop and destroy.
     */
    private val screens = mutableListOf<ActivityController<GameActivity>>()

    /** Another player or spectator, on a plain WebSocket of its own. */
    private inner class Peer(val account: String, nickname: String = account) {
        init {
            // Kotlin runs initializers in the order written, so the account exists before the
            // socket below asks for a token. An existing account keeps its nickname.
            server.accounts.getOrPut(account) { stub.Account(account, "secret1", nickname = nickname) }
        }

        // OkHttp calls onMessage on its own thread. The blocking queue hands each parsed message
        // over to next() on the test thread.
        val inbox = LinkedBlockingQueue<JsonObject>()
        // Connects to the first server's base URL plus "ws" and sends the issued token in the
        // X-Auth-Token header.
        val socket: WebSocket = OkHttpClient().newWebSocket(
            okhttp3.Request.Builder().url(ServerList.servers[0].baseUrl + "ws")
                .header("X-Auth-Token", server.issueToken(account)).build(),
            object : WebSocketListener() {
                override fun onMessage(webSocket: WebSocket, text: String) {
                    inbox.add(JsonParser.parseString(text).asJsonObject)
                }
            })

        // Runs after the socket exists. Waiting for auth_success means a Peer is usable only once
        // the server has accepted it; if that never comes, construction throws after 10 s.
        init {
            peers.add(this)
            next("auth_success")
        }

        // Example: send("leave_game", mapOf("gameId" to id)) sends
        // {"type":"leave_game","data":{"gameId":id}}.
        fun send(type: String, data: Map<String, Any?>) = socket.send(Gson().toJson(mapOf("type" to type, "data" to data)))

        // Messages of other types are taken off the queue and lost, so a later next() can't find
        // them. Each poll waits up to 10 s, and an empty poll throws AssertionError naming the
        // wanted type.
        fun next(type: String): JsonObject {
            while (true) {
                val message = inbox.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no $type")
                if (message.get("type").asString == type) return message
            }
        }
    }

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() {
        // Peer sockets close first, then screens are destroyed and the app's WebSocket dropped.
        // The server closes last, so nothing still talks to it while it stops.
        peers.forEach { it.socket.close(1000, null) }
        screens.forEach { it.pause().stop().destroy() }
        WebSocketClient.getInstance().disconnect()
        // isLeaving is static, so a test that left a game would otherwise leave it set for the
        // next test.
        GameActivity.isLeaving = false
        server.close()
    }

    /**
     * With the defaults, the screen opens as player 0 of a duel against the AI. A spectate target
     * adds the mode extras, and setup() takes the activity to resumed and visible.
     */
    private fun open(gameId: String, playerIndex: Int = 0, ai: Boolean = true, spectate: String? = null): GameActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), GameActivity::class.java)
            .putExtra("gameId", gameId).putExtra("playerIndex", playerIndex).putExtra("isAiMode", ai)
        if (spectate != null) intent.putExtra("mode", "spectate").putExtra("spectateTarget", spectate)
        return Robolectric.buildActivity(GameActivity::class.java, intent).also { screens.add(it) }.setup().get()
    }

    /**
     * Moves the main looper's clock forward by millis, running posted work that falls due, such as
     * the dice and end-dialog delays.
     */
    private fun later(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Clicks a button of the latest dialog; the dialog hands the click on through the main looper. */
    private fun answer(which: Int) {
        latestAlert().getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun itemButton(game: GameActivity, position: Int): Button {
        val recycler = game.binding.itemsRecycler
        // The RecyclerView has no size until it is measured and laid out, and only then binds view
        // holders. The width is fixed and the height is a maximum. The !! below fails if the
        // position has no bound row.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        recycler.layout(0, 0, 1080, 1920)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView as Button
    }

    /**
     * The adapter's current list. Each entry carries the item value and whether it is enabled.
     */
    private fun items(game: GameActivity) = (game.binding.itemsRecycler.adapter as ItemAdapter).items

    @Test
    fun joinFillsTheScreenFromTheGame() {
        signIn(server, "alice", "爱丽丝")
        // A null second account makes a duel against the AI, whose side shows as player 2.
        val id = server.startDuel("alice", null)
        val duel = server.duels.getValue(id)
        val game = open(id)

        // The text is the name, a comma, then HP as a fraction, 4/4 at the start of a seeded duel.
        waitUntil { game.binding.player1Hp.text.toString() == "爱丽丝, 4/4" }
        assertEquals("恶魔, 4/4", game.binding.player2Hp.text.toString())
        // Counts come from the server's rounds, where true means live: [true, false, true] would
        // read total 3, live 2, blank 1.
        assertEquals("霰弹枪, 总计${duel.rounds.size}, 实弹${duel.rounds.count { it }}, 空弹${duel.rounds.count { !it }}",
            game.binding.bulletsText.text.toString())
        assertEquals(duel.log.last(), game.binding.statusText.text.toString())
        // Player 0's items, since the screen was opened as player 0.
        assertEquals(duel.items[0], items(game).map { it.value })
        assertTrue(game.binding.shootOpponentButton.isEnabled)
    }

    @Test
    fun aDuelWithAPlayerRollsTheDiceAndRunsTheTurnTimer() {
        signIn(server, "alice")
        val id = server.startDuel("alice", "bob")
        val duel = server.duels.getValue(id)
        val game = open(id, ai = false)

        // A duel against a player opens with the dice dialog instead of starting at once.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dice_emoji) != null }
        val dice = ShadowDialog.getLatestDialog()
        // After 2 s the dice shows 6 when the local player, index 0, moves first and 1 otherwise,
        // with the matching caption.
        later(2000)
        val first = duel.turn == 0
        assertEquals(if (first) "6" else "1", dice.findViewById<TextView>(R.id.dice_emoji).text.toString())
        assertEquals(if (first) "你获得了先手！" else "对手获得了先手。", dice.findViewById<TextView>(R.id.dice_text).text.toString())
        // 3 s later the dice dialog has closed and the turn countdown shows. Shooting is enabled
        // only on the local player's own turn.
        later(3000)
        assertFalse(dice.isShowing)
        assertEquals(View.VISIBLE, game.binding.turnTimer.visibility)
        assertTrue(game.binding.turnTimer.text.startsWith("回合剩余: "))
        assertEquals(first, game.binding.shootOpponentButton.isEnabled)
    }

    @Test
    fun shootingTheOpponentOrOneselfTakesHpOnALiveRoundAndTheAiAnswers() {
        signIn(server, "alice", "爱丽丝")
        val id = server.startDuel("alice", null)
        val duel = server.duels.getValue(id)
        duel.rounds.clear()
        // A fixed round order makes every outcome certain. The player's shot at the AI uses round
        // one, which is live. The AI's answer gets the blank. The player's self-shot uses round
        // three, which is live.
        duel.rounds.addAll(listOf(true, false, true, false, true))
        val game = open(id)
        waitUntil { game.gameState != null && game.binding.shootOpponentButton.isEnabled }

        game.binding.shootOpponentButton.performClick()
        // Waiting for the AI's line shows its answer has arrived, which makes the player's own
        // shot the second-last log entry.
        waitUntil { game.binding.statusText.text.toString() == "恶魔 向爱丽丝开枪，是空弹" }
        assertEquals("恶魔, 3/4", game.binding.player2Hp.text.toString())
        assertEquals("爱丽丝 向恶魔开枪，是实弹，造成1点伤害", duel.log[duel.log.size - 2])

        game.binding.shootSelfButton.performClick()
        waitUntil { game.binding.player1Hp.text.toString() == "爱丽丝, 3/4" }
        // Index 3 follows from one entry logged before the first shot, then that shot, the AI's
        // answer and this self-shot.
        assertEquals("爱丽丝 向自己开枪，是实弹，造成1点伤害", duel.log[3])
    }

    @Test
    fun usingAnItemAndStealingOneWithAdrenaline() {
        signIn(server, "alice", "爱丽丝")
        val id = server.startDuel("alice", null)
        val duel = server.duels.getValue(id)
        // The player holds two items in this order and the AI one. Positions below index into the
        // player's list.
        duel.items[0].apply { clear(); addAll(listOf("beer", "adrenaline")) }
        duel.items[1].apply { clear(); addAll(listOf("handsaw")) }
        val game = open(id)
        // Waits until the screen lets the first item be used.
        waitUntil { items(game).size == 2 && items(game)[0].enabled }

        // Using the first item removes it, so the second moves up to position 0.
        itemButton(game, 0).performClick()
        waitUntil { game.binding.statusText.text.toString() == "爱丽丝 使用了啤酒" }
        assertEquals(listOf("adrenaline"), items(game).map { it.value })

        // This item opens a picker of the opponent's items, listed by display name rather than by
        // value.
        itemButton(game, 0).performClick()
        val picker = latestAlert()
        assertEquals("手锯", picker.listView.adapter.getItem(0))
        // Row 0 takes the only entry. Afterwards both hands are empty, so the taken item is used
        // at once, not added to the player's hand.
        picker.listView.performItemClick(null, 0, 0)
        waitUntil { game.binding.statusText.text.toString() == "爱丽丝 使用了肾上腺素，偷取了恶魔的手锯" }
        assertTrue(duel.items[0].isEmpty() && duel.items[1].isEmpty())
        assertTrue(items(game).isEmpty())
    }

    @Test
    fun switchingBetweenMyItemsAndTheOpponents() {
        signIn(server, "alice")
        val id = server.startDuel("alice", null)
        val duel = server.duels.getValue(id)
        val game = open(id)
        waitUntil { items(game).isNotEmpty() }

        // The opponent's list is only for viewing: every entry is disabled. Switching back shows
        // the player's own list, all usable on the player's turn.
        game.binding.opponentItemsButton.performClick()
        assertEquals(duel.items[1], items(game).map { it.value })
        assertTrue(items(game).none { it.enabled })
        game.binding.myItemsButton.performClick()
        assertEquals(duel.items[0], items(game).map { it.value })
        assertTrue(items(game).all { it.enabled })
    }

    @Test
    fun aPlayerInvitesASpectatorToDecide() {
        signIn(server, "alice")
        val id = server.startDuel("alice", "bob")
        // Turn 0 makes it the local player's turn before any spectator appears.
        server.duels.getValue(id).turn = 0
        val game = open(id, ai = false)
        waitUntil { game.gameState != null }
        val carol = Peer("carol", "卡罗")

        // The spectator's join targets the local player's account. Only after it arrives does the
        // invite button turn on.
        carol.send("spectate_join", mapOf("gameId" to id, "targetAccount" to "alice"))
        waitUntil { game.binding.inviteDecisionButton.isEnabled }
        game.binding.inviteDecisionButton.performClick()
        // Row 0 is the single spectator. Choosing it sends the invite and switches the button to a
        // waiting label.
        latestAlert().listView.performItemClick(null, 0, 0)
        assertEquals("等待回应...", game.binding.inviteDecisionButton.text.toString())
        // The invite names the inviting account.
        assertEquals("alice 邀请你代为操作本回合", carol.next("invite_decision_received").get("message").asString)

        // After the spectator accepts, the button shows the spectator's nickname and turns off.
        carol.send("invite_decision_accept", mapOf("gameId" to id))
        waitUntil { game.binding.inviteDecisionButton.text.toString() == "已指定: 卡罗" }
        assertFalse(game.binding.inviteDecisionButton.isEnabled)
    }

    @Test
    fun aSpectatorRejectsOrAcceptsAnInviteAndThenActsForThePlayer() {
        val id = server.startDuel("alice", "bob")
        val duel = server.duels.getValue(id)
        duel.turn = 0
        // Turn 0 and a live first round make the delegated shot hit the second player.
        duel.rounds.apply { clear(); addAll(listOf(true, false)) }
        signIn(server, "alice")
        signIn(server, "bob")
        // The app's screen is the spectator here, because this last signIn is the auth the app
        // uses.
        signIn(server, "carol")
        // The first player is a Peer, so its invites are sent by the test, not by a screen.
        val alice = Peer("alice")
        val game = open(id, spectate = "alice")
        waitUntil { game.gameState != null }
        alice.next("spectator_joined")

        alice.send("invite_decision", mapOf("gameId" to id, "invitedAccount" to "carol"))
        // Each invite shows an alert on the spectator's screen. The negative button rejects, and
        // the server reports the rejecting spectator's account to the inviter.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("carol", alice.next("invite_decision_rejected").get("spectatorAccount").asString)

        alice.send("invite_decision", mapOf("gameId" to id, "invitedAccount" to "carol"))
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // Accepting hands the spectator the turn: shooting is enabled and showBothSides turns on.
        answer(AlertDialog.BUTTON_POSITIVE)
        alice.next("invite_decision_accepted")
        waitUntil { game.binding.shootOpponentButton.isEnabled }
        assertTrue(game.showBothSides)

        // The shot is logged under the inviter's name. Afterwards showBothSides and the shoot
        // button go back off, so the delegation covered this one action.
        game.binding.shootOpponentButton.performClick()
        waitUntil { game.binding.player2Hp.text.toString() == "bob, 3/4" }
        assertEquals("alice 向bob开枪，是实弹，造成1点伤害", duel.log.last())
        assertFalse(game.showBothSides)
        assertFalse(game.binding.shootOpponentButton.isEnabled)
    }

    @Test
    fun aPlayerLeavesWithLeaveGameAndTheMenuReconnectsAfterwards() {
        signIn(server, "alice")
        val id = server.startDuel("alice", null)
        val game = open(id)
        waitUntil { game.gameState != null }

        // Back asks for confirmation, and the positive answer sends the leave.
        game.binding.backButton.performClick()
        answer(AlertDialog.BUTTON_POSITIVE)
        // Both flags are already set right after the answer, before the server has confirmed
        // anything.
        assertTrue(GameActivity.isLeaving)
        assertTrue(game.leftGame)
        // A leave by player 0 gives the win to index 1, the AI side.
        waitUntil { server.duels.getValue(id).winner == 1 }
        // The screen finishes after a delay, which runs here once the looper moves 500 ms forward.
        later(500)
        assertTrue(game.isFinishing)
    }

    @Test
    fun aSpectatorLeavesWithSpectateStop() {
        val id = server.startDuel("alice", "bob")
        signIn(server, "alice")
        signIn(server, "carol")
        val alice = Peer("alice")
        val game = open(id, spectate = "alice")
        waitUntil { game.gameState != null }
        alice.next("spectator_joined")

        // Unlike a player's leave, a spectator's leave ends nothing on the server. It only removes
        // the spectator from the duel.
        game.binding.backButton.performClick()
        answer(AlertDialog.BUTTON_POSITIVE)
        assertTrue(game.isFinishing)
        assertFalse(GameActivity.isLeaving)
        assertEquals("carol", alice.next("spectator_left").get("spectatorAccount").asString)
        assertTrue(server.duels.getValue(id).spectators.isEmpty())
        assertEquals(null, server.duels.getValue(id).winner)
    }

    @Test
    fun aMessageAfterLeavingIsDropped() {
        signIn(server, "alice", "爱丽丝")
        val id = server.startDuel("alice", null)
        val game = open(id)
        waitUntil { game.binding.player1Hp.text.toString() == "爱丽丝, 4/4" }
        game.binding.backButton.performClick()
        answer(AlertDialog.BUTTON_POSITIVE)

        // A state that would change player 0's HP text if it were applied.
        val late = GameState(players = listOf(PlayerState("爱丽丝", 1, 4), PlayerState("恶魔", 1, 4)), currentPlayer = 0)
        // Calls the listener directly, as the WebSocket client would, then idles the looper in
        // case the listener posts work to the main thread.
        game.messageListener(WebSocketMessage("game_state", state = late))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("爱丽丝, 4/4", game.binding.player1Hp.text.toString())
    }

    @Test
    fun losingShowsTheEndDialogWhoseButtonsCopyTheLogAndGoBack() {
        signIn(server, "alice", "爱丽丝")
        val id = server.startDuel("alice", null)
        val duel = server.duels.getValue(id)
        // With one HP and one live round, the self-shot ends the duel with the AI as winner.
        duel.hp[0] = 1
        duel.rounds.apply { clear(); add(true) }
        val game = open(id)
        waitUntil { game.gameState != null && game.binding.shootSelfButton.isEnabled }

        game.binding.shootSelfButton.performClick()
        waitUntil { game.gameOver }
        assertEquals(1, game.winnerIndex)
        // The end dialog appears after a delay, so the looper is moved 1.5 s forward.
        later(1500)
        val end = ShadowDialog.getLatestDialog()
        assertEquals("失败", end.findViewById<TextView>(R.id.dialog_title).text.toString())
        // The dialog shows one row per server log entry.
        assertEquals(duel.log.size, end.findViewById<RecyclerView>(R.id.logs_recycler).adapter!!.itemCount)

        // rematch_end copies the whole log, one entry per line. back_end finishes the screen and
        // drops the app's WebSocket.
        end.findViewById<Button>(R.id.rematch_end).performClick()
        val clipboard = game.getSystemService(ClipboardManager::class.java)
        assertEquals(duel.log.joinToString("\n"), clipboard.primaryClip!!.getItemAt(0).text.toString())
        end.findViewById<Button>(R.id.back_end).performClick()
        assertTrue(game.isFinishing)
        assertFalse(WebSocketClient.getInstance().isConnected())
    }

    @Test
    fun theOpponentLeavingWinsTheGameForMe() {
        // The second account is listed second, and the app is signed in last as that account, so
        // the screen opens as playerIndex 1. The first player is a Peer that leaves.
        val id = server.startDuel("bob", "alice")
        signIn(server, "bob")
        signIn(server, "alice")
        val bob = Peer("bob")
        val game = open(id, playerIndex = 1, ai = false)
        waitUntil { game.gameState != null }

        bob.send("leave_game", mapOf("gameId" to id))
        waitUntil { game.gameOver }
        // winnerIndex 1 is the local player here, because the player who left was index 0.
        assertEquals(1, game.winnerIndex)
        assertTrue(ShadowToast.showedToast("对手已离开对局，你获得了胜利"))
        later(1500)
        assertEquals("胜利！", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_title).text.toString())
    }

    @Test
    fun errorsAndInfoFromTheServerAreShown() {
        // The account signed in here has no duel, and an unknown game id comes back as an error
        // toast.
        signIn(server, "carol")
        val missing = open("duel-404")
        waitUntil { ShadowToast.showedToast("对局不存在") }
        missing.finish()

        val id = server.startDuel("alice", "bob")
        val bob = Peer("bob")
        open(id, spectate = "alice")
        // Waits until the server lists the spectator, so the leave notice reaches this screen.
        waitUntil { server.duels.getValue(id).spectators.isNotEmpty() }
        // A player leaving is shown to spectators as an info toast naming that player's account.
        bob.send("leave_game", mapOf("gameId" to id))
        waitUntil { ShadowToast.showedToast("bob 离开了对局") }
    }
}
