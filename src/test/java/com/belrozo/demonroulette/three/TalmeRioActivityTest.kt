/*
 * Plays the four-seat game screen against the stub GameServer and checks both what the screen
 * shows and what the server's table records. The other players are either bots or real players on
 * their own OkHttp sockets. Each test signs in, has the server start a table, and opens the
 * activity with the game id and a seat. It then answers the screen's dialogs by choosing rows by
 * prefix. Screens and sockets are kept so tearDown can end them before closing the server and the
 * shared WebSocket client.
 */
package com.belrozo.demonroulette.three

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.websocket.WebSocketClient
import com.belrozo.demonroulette.signIn
import com.belrozo.demonroulette.startServer
import com.belrozo.demonroulette.ui.menu.MenuActivity
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity
import com.belrozo.demonroulette.waitUntil
import com.google.gson.Gson
import java.time.Duration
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
import server.ServerList
import stub.Account
import stub.GameServer
import stub.startThreeTable
import stub.threeTables

@RunWith(RobolectricTestRunner::class)
class TalmeRioActivityTest {
    private lateinit var server: GameServer
    private val sockets = mutableListOf<WebSocket>()
    /**
     * Kept so tearDown can take each screen through pause, stop and destroy.
     */
    private val screens = mutableListOf<ActivityController<TalmeRioActivity>>()

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() {
        // Screens are torn down before the sockets, the shared client and the server are closed
        // under them.
        screens.forEach { it.pause().stop().destroy() }
        sockets.forEach { it.cancel() }
        WebSocketClient.getInstance().disconnect()
        server.close()
        // Leaving the table sets it for the menu; the next test class starts from the lobby's default.
        MenuActivity.skipReconnect = false
    }

    /**
     * myIndex is the seat, and -1 together with spectator opens the screen as a watcher; the
     * nickname is always alice.
     */
    private fun open(gameId: String, myIndex: Int = 0, spectator: Boolean = false): TalmeRioActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TalmeRioActivity::class.java)
            .putExtra("gameId", gameId).putExtra("myIndex", myIndex).putExtra("myNickname", "alice")
            .putExtra("spectator", spectator)
        // The controller is recorded before setup, so a screen whose setup fails is still torn
        // down.
        return Robolectric.buildActivity(TalmeRioActivity::class.java, intent).also { screens += it }.setup().get()
    }

    /** Another player at the table, on a socket of their own. */
    private fun otherPlayer(account: String): WebSocket {
        server.accounts[account] = Account(account, "secret1")
        // The socket connects to the ws path of the first server and authenticates with a token
        // the stub issues for that account, sent in the X-Auth-Token header.
        val request = okhttp3.Request.Builder().url(ServerList.servers[0].baseUrl + "ws")
            .header("X-Auth-Token", server.issueToken(account)).build()
        val socket = OkHttpClient().newWebSocket(request, object : WebSocketListener() {})
        sockets += socket
        // Waits until the server has registered the socket, so the player's next message is not
        // sent before the server knows the connection.
        waitUntil { server.clients.containsKey(account) }
        return socket
    }

    private fun WebSocket.say(type: String, gameId: String, vararg fields: Pair<String, Any>) {
        // Every message is a JSON object holding the type and a data object with the gameId plus
        // the given fields.
        send(Gson().toJson(mapOf("type" to type, "data" to mapOf("gameId" to gameId, *fields))))
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    private fun AlertDialog.items() = List(listView.adapter.count) { listView.adapter.getItem(it).toString() }

    /**
     * Clicks the first row starting with prefix, and fails listing all the rows when none matches
     * instead of clicking row -1.
     */
    private fun AlertDialog.choose(prefix: String) {
        val row = items().indexOfFirst { it.startsWith(prefix) }
        assertTrue("no row $prefix in ${items()}", row >= 0)
        listView.performItemClick(null, row, row.toLong())
    }

    private fun log(activity: TalmeRioActivity) = activity.binding.tvLog.text.toString()

    /** alice alone with three bots, seat 0, at the bid dialog. */
    private fun joinWithBots(): Pair<String, TalmeRioActivity> {
        signIn(server, "alice")
        // With one account and 3, the table holds alice and the three bots, 机器人1 to 机器人3, that the
        // seat picker lists.
        val id = server.startThreeTable(listOf("alice"), 3)
        val activity = open(id)
        waitUntil { activity.bidDialogOpen }
        return id to activity
    }

    /** alice bids [bid] (3 makes her Lü Bu, 不叫 makes the first bot Lü Bu and her Zhang Fei) and the game starts. */
    private fun playWithBots(bid: String): Pair<String, TalmeRioActivity> {
        val (id, activity) = joinWithBots()
        dialog().choose(bid)
        // The game has started once a state has arrived and it is alice's turn.
        waitUntil { activity.state != null && activity.canAct() }
        return id to activity
    }

    @Test
    fun joinsTheTableAndIsOfferedTheBidOnItsTurn() {
        val (id, activity) = joinWithBots()
        assertTrue("alice" in server.threeTables[id]!!.joined)
        assertEquals(View.VISIBLE, activity.binding.biddingPanel.visibility)
        assertEquals("请选择叫分", activity.binding.biddingStatusText.text.toString())
        // Seat 0 bids first, so every bid is offered.
        assertEquals(listOf("不叫", "1 分", "2 分", "3 分", "4 分", "5 分"), dialog().items())
    }

    @Test
    fun rejoinsAfterTheConnectionDrops() {
        val (id, activity) = joinWithBots()
        WebSocketClient.getInstance().disconnect()
        waitUntil { log(activity).startsWith("已重连叫分阶段") }
        // After the rejoin the bid turn is still seat 0.
        assertEquals(0, server.threeTables[id]!!.bidTurn)
    }

    @Test
    fun bidsInTurnAndTheHighestBidderBecomesLubu() {
        val (id, activity) = joinWithBots()
        dialog().choose("3 分")
        waitUntil { activity.state != null }
        assertEquals(3, server.threeTables[id]!!.seats[0].bid)
        // Bidding 3 makes alice Lü Bu, role 3.
        assertEquals(3, activity.myRole)
        assertEquals(View.GONE, activity.binding.biddingPanel.visibility)
    }

    @Test
    fun waitsWhileAnotherPlayerBidsThenBidsAboveThem() {
        signIn(server, "alice")
        val bob = otherPlayer("bob")
        val id = server.startThreeTable(listOf("bob", "alice"), 2)
        val activity = open(id, myIndex = 1)
        // Seat 0 is bob, so alice at seat 1 waits without a bid dialog until bob's bid arrives
        // over his own socket.
        waitUntil { activity.binding.biddingStatusText.text.toString() == "等待叫分... (轮到 bob)" }
        assertFalse(activity.bidDialogOpen)
        bob.say("three_bid", id, "bid" to 2)
        waitUntil { activity.bidDialogOpen }
        // Besides passing, only bids above bob's 2 are offered.
        assertEquals(listOf("不叫", "3 分", "4 分", "5 分"), dialog().items())
    }

    @Test
    fun revealsTheRolesAndShowsEachSeat() {
        val (_, activity) = playWithBots("3 分")
        assertEquals("你是: 吕布", activity.binding.tvRole.text.toString())
        assertEquals("吕布 (我), 6/6 <<", activity.binding.btnRole0.text.toString())
        assertEquals("刘备, 4/4", activity.binding.btnRole1.text.toString())
        activity.binding.btnRole1.performClick()
        val info = dialog()
        assertEquals("刘备", info.title())
        assertEquals("刘备 4/4", info.items()[0])
        assertTrue(info.items()[1].startsWith("技能: 仁德"))
    }

    @Test
    fun shootsTheSeatPickedFromTheAliveSeats() {
        val (id, activity) = playWithBots("3 分")
        activity.binding.btnShoot.performClick()
        val picker = dialog()
        // All four seats are alive at the start, so the picker lists them all, alice's own
        // included.
        assertEquals(listOf("吕布 alice (我)", "刘备 机器人1", "关羽 机器人2", "张飞 机器人3"), picker.items())
        picker.choose("刘备")
        // The hit takes one hp off Liu Bei, which his seat button shows as 3/4.
        waitUntil { activity.binding.btnRole1.text.startsWith("刘备, 3/4") }
        assertEquals(3, server.threeTables[id]!!.seats[1].hp)
    }

    @Test
    fun usesAnItemOnItsTargetAndGivesATribute() {
        // Passing makes the first bot Lü Bu and alice Zhang Fei, at seat 0.
        val (id, activity) = playWithBots("不叫")
        val table = server.threeTables[id]!!
        activity.binding.btnItems.performClick()
        dialog().choose("妙手")
        val targets = dialog()
        assertEquals("妙手 — 选择回复目标", targets.title())
        // The 妙手 item asks for a heal target, and the server log records it with targetSeat 0,
        // alice's own seat.
        targets.choose("alice")
        // Read under the server's lock, because the table changes on the server's threads while
        // the test polls it.
        waitUntil { synchronized(server) { "healing_hand" !in table.seats[0].items && table.log.any { it.contains("healing_hand {\"targetSeat\":0}") } } }

        activity.binding.btnItems.performClick()
        // Giving a tribute takes a menu row, an item and a confirm; the item moves to seat 1 and
        // seat 0 is flagged as having given.
        dialog().choose("➕ 进贡")
        dialog().choose("改命")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { synchronized(server) { "change_fate" in table.seats[1].items && table.seats[0].giftedByHero } }
    }

    @Test
    fun changesFateAndTakesAnotherSeatsItemWithAdrenaline() {
        val (id, activity) = playWithBots("不叫")
        val table = server.threeTables[id]!!
        activity.binding.btnItems.performClick()
        dialog().choose("改命")
        dialog().choose("第 2 发")
        // The bullet already picked cannot be swapped with itself, so it is left out of the second
        // choice.
        assertEquals(listOf("第 1 发", "第 3 发"), dialog().items())
        dialog().choose("第 3 发")
        // Bullets are labelled from 1 but sent as positions from 0, so 第 2 发 and 第 3 发 become posA
        // 1 and posB 2.
        waitUntil { table.log.last().endsWith("change_fate {\"posA\":1,\"posB\":2}") }

        activity.binding.btnItems.performClick()
        dialog().choose("肾上腺素")
        dialog().choose("机器人2")
        // The second list shows the chosen bot's items by display name; 卜算 is sent as divination.
        assertEquals(listOf("阴阳眼", "卜算"), dialog().items())
        dialog().choose("卜算")
        waitUntil { table.log.last().endsWith("adrenaline {\"targetSeat\":2,\"itemName\":\"divination\"}") }
        // The taken item is gone from seat 2.
        assertFalse("divination" in table.seats[2].items)
    }

    @Test
    fun adrenalineTakesChangeFateAndPicksItsTwoBullets() {
        val (id, activity) = playWithBots("3 分")
        activity.binding.btnItems.performClick()
        dialog().choose("肾上腺素")
        dialog().choose("机器人1")
        dialog().choose("改命")
        dialog().choose("第 2 发")
        // Six bullets are labelled here, and the one already picked is left out.
        assertEquals(listOf("第 1 发", "第 3 发", "第 4 发", "第 5 发", "第 6 发"), dialog().items())
        dialog().choose("第 4 发")
        // A change fate taken by adrenaline is sent nested as subParams of the adrenaline use,
        // with positions from 0: 第 2 发 and 第 4 发 give 1 and 3.
        waitUntil { server.threeTables[id]!!.log.lastOrNull()?.endsWith(
            "adrenaline {\"targetSeat\":1,\"itemName\":\"change_fate\",\"subParams\":{\"posA\":1,\"posB\":3}}") == true }
    }

    @Test
    fun zhangFeiRoarsAndReadsWhatItReveals() {
        val (id, activity) = playWithBots("不叫")
        assertEquals(View.VISIBLE, activity.binding.btnSkill.visibility)
        activity.binding.btnSkill.performClick()
        // Once used, the skill button reads 咆哮(已用) and the seat's paoXiaoUsed flag is set on the
        // server.
        waitUntil { activity.binding.btnSkill.text.startsWith("咆哮(已用)") }
        assertTrue(server.threeTables[id]!!.seats[0].paoXiaoUsed)
        // The roar reveals the first three bullets to Zhang Fei and is kept in the message
        // history.
        assertTrue(activity.messageHistory.contains("【咆哮】你获知：第1发实弹、第2发空弹、第3发实弹"))
    }

    @Test
    fun lubuReadsTheIntelOfZhangFeisRoar() {
        signIn(server, "alice")
        val bob = otherPlayer("bob")
        val id = server.startThreeTable(listOf("bob", "alice"), 2)
        // Bob passes before alice's screen opens, so her bid dialog comes up at once.
        bob.say("three_bid", id, "bid" to 0)
        val activity = open(id, myIndex = 1)
        waitUntil { activity.bidDialogOpen }
        dialog().choose("3 分")
        waitUntil { activity.canAct() }
        activity.binding.btnShoot.performClick()
        dialog().choose("刘备")
        // After alice's shot the turn reaches seat 0, bob, who then uses pao_xiao.
        waitUntil { server.threeTables[id]!!.currentSeat == 0 }
        bob.say("three_use_skill", id, "skillType" to "pao_xiao")
        // As Lü Bu, alice learns only whether the last bullet is live.
        waitUntil { "【咆哮情报】 最后一发子弹: 实弹" in activity.messageHistory }
    }

    @Test
    fun lubuDiscardsAnItemForAnotherShotAfterAnEmptyOne() {
        val (id, activity) = playWithBots("3 分")
        val table = server.threeTables[id]!!
        activity.binding.btnShoot.performClick()
        dialog().choose("刘备")
        // Waits for round 1, back on alice's turn, with two bullets left.
        waitUntil { table.currentSeat == 0 && activity.canAct() && activity.state?.round == 1 && table.bullets.size == 2 }
        activity.binding.btnShoot.performClick()
        dialog().choose("刘备")
        // The second shot at Liu Bei opens the discard prompt held in biteDialog.
        waitUntil { activity.biteDialog?.isShowing == true }
        val bite = dialog()
        assertEquals(listOf("弃置「肾上腺素」再开一枪", "放弃（回合结束）"), bite.items())
        bite.choose("弃置")
        waitUntil { table.seats[0].items.isEmpty() }
        // Discarding her only item keeps the turn at seat 0 for another shot.
        assertEquals(0, table.currentSeat)
    }

    /** alice is Guan Yu (bob and alice pass, the first bot bids) and her shot at Lü Bu calls up Wu Sheng. */
    private fun wuShengPrompt(): Pair<String, TalmeRioActivity> {
        signIn(server, "alice")
        val bob = otherPlayer("bob")
        val id = server.startThreeTable(listOf("alice", "bob"), 2)
        val activity = open(id)
        waitUntil { activity.bidDialogOpen }
        dialog().choose("不叫")
        // bidTurn 1 shows alice's pass has reached the server and it is bob's turn.
        waitUntil { server.threeTables[id]!!.bidTurn == 1 }
        bob.say("three_bid", id, "bid" to 0)
        waitUntil { activity.canAct() }
        // With both passing, the first bot bids and alice gets role 1, Guan Yu.
        assertEquals(1, activity.myRole)
        activity.binding.btnShoot.performClick()
        dialog().choose("吕布")
        // The prompt counts as open once the latest dialog has the 关羽·武圣 title.
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog && dialog().title() == "关羽·武圣" }
        return id to activity
    }

    @Test
    fun acceptsTheSkillThePromptOffers() {
        val (id, _) = wuShengPrompt()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The server log records the account and whether the skill was used or declined.
        waitUntil { server.threeTables[id]!!.log.last() == "alice 发动 wu_sheng" }
    }

    @Test
    fun declinesTheSkillThePromptOffers() {
        val (id, _) = wuShengPrompt()
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { server.threeTables[id]!!.log.last() == "alice 放弃 wu_sheng" }
    }

    @Test
    fun aSpectatorWatchesWithoutControls() {
        signIn(server, "carol")
        val alice = otherPlayer("alice")
        val id = server.startThreeTable(listOf("alice"), 3)
        alice.say("three_bid", id, "bid" to 3)
        // The spectator has seat -1, so the test waits for the first state the server pushes.
        val activity = open(id, myIndex = -1, spectator = true)
        waitUntil { activity.state != null }
        assertTrue("carol" in server.threeTables[id]!!.spectators)
        assertEquals("吕布, 6/6 <<", activity.binding.btnRole0.text.toString())
        assertFalse(activity.binding.btnShoot.isEnabled)
        assertFalse(activity.binding.btnItems.isEnabled)
        // A watcher gets no shoot or item actions and no skill button.
        assertEquals(View.GONE, activity.binding.btnSkill.visibility)
    }

    @Test
    fun leavesMidGameAfterTheConfirm() {
        val (id, activity) = playWithBots("3 分")
        // Back in mid-game asks for confirmation instead of leaving at once.
        activity.onBackPressed()
        val confirm = dialog()
        assertEquals("确定要中途退出吗？", confirm.title())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { server.threeTables[id]!!.winner == "abort" }
        // The main looper is advanced 500 ms before the activity is expected to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(activity.isFinishing)
        assertTrue(activity.hasLeftGame)
    }

    @Test
    fun anAbortedGameShowsNoWinAtOnceAndGoesBack() {
        signIn(server, "alice")
        val bob = otherPlayer("bob")
        val id = server.startThreeTable(listOf("alice", "bob"), 2)
        val activity = open(id)
        waitUntil { activity.bidDialogOpen }
        // bob leaving during bidding aborts the game, and the result comes up at once.
        bob.say("three_leave", id)
        waitUntil { activity.isGameOver && dialog().title() == "失败 — 游戏中止 获胜" }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aWinShowsTheScoresAndCopiesTheLog() {
        val (id, activity) = playWithBots("不叫")
        // Seat 1, Lü Bu here, is set to 1 hp under the server lock, so alice's single hit ends the
        // game.
        synchronized(server) { server.threeTables[id]!!.seats[1].hp = 1 }
        activity.binding.btnShoot.performClick()
        dialog().choose("吕布")
        waitUntil { activity.isGameOver }
        // The looper is advanced a second before the result dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val result = dialog()
        assertEquals("胜利! — 三英 获胜", result.title())
        // Each score line names the side, account and role, and the player's own line ends with ←
        // 你.
        assertTrue(result.findViewById<TextView>(android.R.id.message)!!.text.contains("[张] alice(张飞): +1 分 ← 你"))
        // The neutral button copies the game log, which starts with its header line, to the
        // clipboard.
        result.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.startsWith("=== 三英战吕布 对局日志 ==="))
    }
}
