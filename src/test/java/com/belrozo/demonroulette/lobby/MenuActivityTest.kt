/*
 * Drives MenuActivity under Robolectric against a fresh GameServer, with the app's WebSocketClient
 * singleton connected to it. Where a test needs more accounts, they join on their own OkHttp
 * sockets through Player. openMenu signs in, builds the activity and blocks until the server holds
 * the socket and the client reports authenticated, so every test starts from a live connection.
 * All waits go through waitFor, which advances the main looper 100 ms per poll so the menu's
 * delayed work runs. Dialogs are found by title and driven through choose and press, and started
 * screens are caught with nextStarted. tearDown closes every menu, player socket and the shared
 * client so the next test starts clean.
 */
package com.belrozo.demonroulette.lobby

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.websocket.WebSocketClient
import com.belrozo.demonroulette.signIn
import com.belrozo.demonroulette.startServer
import com.belrozo.demonroulette.ui.game.GameActivity
import com.belrozo.demonroulette.ui.help.HelpActivity
import com.belrozo.demonroulette.ui.leaderboard.LeaderboardActivity
import com.belrozo.demonroulette.ui.login.LoginActivity
import com.belrozo.demonroulette.ui.menu.MenuActivity
import com.belrozo.demonroulette.ui.profile.ProfileActivity
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity
import com.belrozo.demonroulette.waitUntil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import datastore.PreferenceStore
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ServerList
import stub.Account
import stub.GameServer
import stub.friends
import stub.lobby

@RunWith(RobolectricTestRunner::class)
class MenuActivityTest {
    private lateinit var server: GameServer
    /**
     * Every menu built during a test, so tearDown can take down the ones still alive.
     */
    private val controllers = ArrayList<ActivityController<MenuActivity>>()
    private val players = ArrayList<WebSocket>()

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() {
        // Menus go through pause and stop before destroy, as in a normal lifecycle. Code 1000
        // closes the player sockets with the normal-closure status.
        controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        players.forEach { it.close(1000, null) }
        // getInstance hands out one client shared by all tests, so it is disconnected here or the
        // next test would find it already connected.
        WebSocketClient.getInstance().disconnect()
        server.close()
    }

    /** The menu of a signed-in alice, once its socket is open. */
    private fun openMenu(signedIn: Boolean = true): MenuActivity {
        if (signedIn) signIn(server, "alice", "Alice")
        val controller = Robolectric.buildActivity(MenuActivity::class.java).setup()
        controllers.add(controller)
        // Waiting on both sides means the server has registered the socket and the client has
        // finished authenticating.
        if (signedIn) waitFor { server.clients.containsKey("alice") && WebSocketClient.getInstance().authenticated.value }
        return controller.get()
    }

    /** Lets the menu's delays run while waiting. */
    private fun waitFor(condition: () -> Boolean) = waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private fun latestDialog(): AlertDialog? = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun dialogWithTitle(title: String): AlertDialog {
        // The latest dialog may still be an earlier one, so the wait holds until it is both
        // showing and carrying the wanted title.
        waitFor { latestDialog()?.let { it.isShowing && titleOf(it) == title } == true }
        return latestDialog()!!
    }

    private fun titleOf(dialog: AlertDialog) =
        dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

    private fun messageOf(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun AlertDialog.choose(index: Int) {
        // The adapter's own view for the row is passed, with the index as the id, as a real click
        // on that row would do.
        listView.performItemClick(listView.adapter.getView(index, null, listView), index, index.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun AlertDialog.press(button: Int) {
        getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun nextStarted(menu: Activity, type: Class<*>): Intent {
        var intent: Intent? = null
        waitFor {
            // nextStartedActivity removes each intent it returns, so the last one seen is kept
            // when a later poll returns null. An intent for another screen is overwritten by the
            // next one, and the wait ends only on the wanted class.
            intent = shadowOf(menu).nextStartedActivity ?: intent
            intent?.component?.className == type.name
        }
        return intent!!
    }

    /** A second player on its own socket. */
    private inner class Player(val account: String, nickname: String) : WebSocketListener() {
        val messages = LinkedBlockingQueue<JsonObject>()
        val socket: WebSocket

        /**
         * Registers the account on the server with a fixed password, then opens a socket to the
         * first server's ws endpoint with a freshly issued token. Construction returns only after
         * auth_success arrives.
         */
        init {
            server.accounts[account] = Account(account, "secret1", nickname = nickname)
            val request = Request.Builder().url(ServerList.servers[0].baseUrl + "ws")
                .header("X-Auth-Token", server.issueToken(account)).build()
            socket = OkHttpClient().newWebSocket(request, this)
            players.add(socket)
            next("auth_success")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Runs on OkHttp's thread; the blocking queue hands each message to the test thread.
            messages.add(JsonParser.parseString(text).asJsonObject)
        }

        fun send(json: String) = socket.send(json)

        fun next(type: String): JsonObject {
            while (true) {
                // Messages of other types are dropped on the way. Ten seconds with no message at
                // all fails the test, naming the awaited type.
                val message = messages.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no $type")
                if (message["type"].asString == type) return message
            }
        }
    }

    /**
     * A new PreferenceStore on each call reads whatever the menu has written so far.
     */
    private fun preference(key: String) =
        runBlocking { PreferenceStore(RuntimeEnvironment.getApplication()).getPreferences()[key] }

    /** Match button -> 1v1 -> player or AI. */
    private fun chooseOneVsOne(menu: MenuActivity, opponent: Int) {
        menu.binding.matchButton.performClick()
        // Index 0 of the mode dialog is 1v1. For opponent, 0 is another player and 1 the AI, as
        // the tests below use them.
        dialogWithTitle("选择游戏模式").choose(0)
        dialogWithTitle("1v1 — 选择对战类型").choose(opponent)
    }

    @Test
    fun menuShowsNicknameOnlineCountAndRequestBadge() {
        Player("bob", "Bob")
        val menu = openMenu()
        // Bob's socket was opened first, so the count reaches 2 once alice's menu is connected.
        waitFor { menu.binding.onlineCountText.text.toString() == "当前在线玩家: 2" }
        assertEquals("Alice", menu.binding.nicknameText.text.toString())
        assertEquals(View.GONE, menu.binding.pendingBadge.visibility)

        // bob's friend request reaches alice as friend_request_received: the badge comes up.
        server.accounts["alice"]!!.friendId = "alice01"
        // The request names alice by the friend id set just above, so that id must be set before
        // the call.
        val request = Request.Builder().url(ServerList.servers[0].baseUrl + "api/friend/request")
            .header("X-Auth-Token", server.issueToken("bob"))
            .post("""{"targetFriendId":"alice01"}""".toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().close()
        waitFor { menu.binding.pendingBadge.visibility == View.VISIBLE }
    }

    @Test
    fun savedLogInWithAnExpiredTokenIsRefreshedAndTheMenuLoadsAtOnce() {
        signIn(server, "alice", "Alice")
        val store = PreferenceStore(RuntimeEnvironment.getApplication())
        // A token issued with -60 has already expired when LoginActivity starts, and it must be
        // renewed before the menu takes over.
        runBlocking { store.saveAuth(server.issueToken("alice", -60), "alice", "Alice", "") }
        // The pending request and the announcement are in place before any screen opens, so the
        // menu has them on its first load.
        server.friends.requests["alice"] = linkedMapOf("bob" to 1_700_000_000L)
        @Suppress("UNCHECKED_CAST")
        (server.lobby.config["announcement"] as MutableMap<String, Any?>).putAll(mapOf("id" to "n2", "enabled" to true, "title" to "公告", "content" to listOf("欢迎")))
        Player("bob", "Bob")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The menu is built from the very intent LoginActivity started, extras included.
        val controller = Robolectric.buildActivity(MenuActivity::class.java, nextStarted(login, MenuActivity::class.java)).setup()
        controllers.add(controller)
        val menu = controller.get()

        dialogWithTitle("公告")
        waitFor { menu.binding.pendingBadge.visibility == View.VISIBLE && menu.binding.onlineCountText.text.toString() == "当前在线玩家: 2" }
        // The stored token still maps to alice, so the renewed token is one the server accepts.
        assertEquals("alice", server.accountOf(runBlocking { store.getToken() })?.account)
    }

    @Test
    fun noTokenMeansNoConnect() {
        openMenu(signedIn = false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Idling the looper runs any posted delays and the real sleep gives network threads time.
        // Without a token, neither may produce a socket.
        Thread.sleep(300)
        assertTrue(server.clients.isEmpty())
        assertFalse(WebSocketClient.getInstance().isConnected())
    }

    @Test
    fun lostConnectionIsMadeAgainAfterThreeSeconds() {
        openMenu()
        val first = server.clients["alice"]!!
        // Code 1001 from the server side drops the client's connection the way a departing peer
        // would.
        first.socket.close(1001, "going away")
        waitFor { !WebSocketClient.getInstance().isConnected() }
        val lostAt = System.currentTimeMillis()
        // A different client entry on the server proves a new socket, not the old one surviving.
        waitFor { server.clients["alice"].let { it != null && it !== first } && WebSocketClient.getInstance().authenticated.value }
        // Checking for 2500 ms rather than 3000 leaves slack for the time between the close and
        // lostAt being read.
        assertTrue(System.currentTimeMillis() - lostAt >= 2500)
    }

    @Test
    fun announcementIsShownUntilRead() {
        @Suppress("UNCHECKED_CAST")
        val announcement = server.lobby.config["announcement"] as MutableMap<String, Any?>
        announcement.putAll(mapOf("id" to "n1", "enabled" to true, "title" to "维护通知", "content" to listOf("今晚维护", "请提前下线")))
        openMenu()
        val dialog = dialogWithTitle("维护通知")
        assertEquals("今晚维护\n\n请提前下线", messageOf(dialog))
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        // The read mark is stored on the server after the positive button is pressed.
        waitFor { server.lobby.announcementsRead["alice"]?.contains("n1") == true }

        openMenu()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // With n1 already read, the second menu shows no new dialog, so the latest one is still
        // the dismissed announcement.
        assertFalse(latestDialog()!!.isShowing)
    }

    @Test
    fun updateCheckOffersNewerVersionOnly() {
        openMenu()
        // Real time lets the version check's reply arrive, then one idle shows anything it posts.
        // The default config offers nothing newer, so no dialog appears.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(latestDialog())

        // fileSize 2097152 is 2 × 1024 × 1024 bytes; force true is the case checked first.
        server.lobby.config.putAll(mapOf("versionName" to "4.1", "title" to "新版本", "changelog" to listOf("修复问题"),
            "downloadUrl" to "http://127.0.0.1/app.apk", "fileSize" to 2097152L, "publishTime" to "2026-12-01", "force" to true))
        val menu = openMenu()
        val forced = dialogWithTitle("新版本")
        assertTrue(messageOf(forced)!!.contains("4.1"))
        // A forced update hides the negative button, leaving no way past the dialog.
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        forced.press(DialogInterface.BUTTON_POSITIVE)
        // The positive button opens the download address as the intent's data and finishes the
        // menu.
        assertEquals("http://127.0.0.1/app.apk", shadowOf(menu).nextStartedActivity.dataString)
        assertTrue(menu.isFinishing)

        server.lobby.config["force"] = false
        val controller = Robolectric.buildActivity(MenuActivity::class.java).setup().also { controllers.add(it) }
        val optional = dialogWithTitle("新版本")
        // The optional dialog is dismissed when the menu pauses.
        controller.pause()
        assertFalse(optional.isShowing)
    }

    @Test
    fun helpGuideReadOpensHelp() {
        val menu = openMenu()
        chooseOneVsOne(menu, 0)
        // help_viewed is unset, so the guide comes up before queuing. Its positive button opens
        // help and records the flag.
        dialogWithTitle("新手引导").press(DialogInterface.BUTTON_POSITIVE)
        nextStarted(menu, HelpActivity::class.java)
        waitFor { preference("help_viewed") == "true" }
    }

    @Test
    fun matchAgainstPlayerOpensGame() {
        val menu = openMenu()
        chooseOneVsOne(menu, 0)
        // Declining the guide still records it as seen and goes on to queue.
        dialogWithTitle("新手引导").press(DialogInterface.BUTTON_NEGATIVE)
        waitFor { menu.binding.matchButton.text.toString() == "取消匹配" }
        waitFor { preference("help_viewed") == "true" }
        // Profile stays disabled while a match is being sought.
        assertFalse(menu.binding.profileButton.isEnabled)

        val bob = Player("bob", "Bob")
        // Bob queues while alice is already waiting. The intent's extras then give alice index 0
        // and name both players.
        bob.send("""{"type":"match"}""")
        val intent = nextStarted(menu, GameActivity::class.java)
        val bobStart = bob.next("game_start")
        assertEquals(bobStart["gameId"].asString, intent.getStringExtra("gameId"))
        assertEquals(0, intent.getIntExtra("playerIndex", -1))
        assertEquals("Alice", intent.getStringExtra("myNickname"))
        assertEquals("Bob", intent.getStringExtra("opponentNickname"))
        assertFalse(intent.getBooleanExtra("isAiMode", true))
        assertEquals("开始匹配", menu.binding.matchButton.text.toString())
    }

    @Test
    fun cancelThenQuickRematchIsDebounced() {
        // Presetting help_viewed skips the guide, so chooseOneVsOne queues at once.
        runBlocking { PreferenceStore(RuntimeEnvironment.getApplication()).setPreference("help_viewed", "true") }
        val menu = openMenu()
        chooseOneVsOne(menu, 0)
        waitFor { menu.binding.matchButton.text.toString() == "取消匹配" }
        menu.binding.matchButton.performClick()
        waitFor { menu.binding.matchButton.text.toString() == "开始匹配" }
        assertEquals("已取消匹配", ShadowToast.getTextOfLatestToast())
        assertFalse(server.lobby.queue.contains("alice"))

        // A second match_queued within 2 s of the first is dropped: the button stays as it is.
        chooseOneVsOne(menu, 0)
        waitFor { server.lobby.queue.contains("alice") }
        // Half a second of looper time lets any late update to the button run before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals("开始匹配", menu.binding.matchButton.text.toString())
    }

    @Test
    fun cooldownShowsRemainingTime() {
        runBlocking { PreferenceStore(RuntimeEnvironment.getApplication()).setPreference("help_viewed", "true") }
        val menu = openMenu()
        // 125_900 ms still comes to 125 whole seconds after the time spent reaching the dialog,
        // shown as 2 minutes 5 seconds; the spare 900 ms absorbs that delay.
        server.lobby.cooldowns["alice"] = System.currentTimeMillis() + 125_900
        chooseOneVsOne(menu, 0)
        assertTrue(messageOf(dialogWithTitle("超时惩罚"))!!.endsWith("剩余时间: 2分5秒"))

        // Set before the first dialog is closed. 45_900 ms comes to 45 s, under a minute, so only
        // seconds are shown.
        server.lobby.cooldowns["alice"] = System.currentTimeMillis() + 45_900
        latestDialog()!!.press(DialogInterface.BUTTON_POSITIVE)
        chooseOneVsOne(menu, 0)
        assertTrue(messageOf(dialogWithTitle("超时惩罚"))!!.endsWith("剩余时间: 45秒"))
        assertFalse(server.lobby.queue.contains("alice"))
    }

    @Test
    fun matchAgainstAiOpensGameInAiMode() {
        val menu = openMenu()
        chooseOneVsOne(menu, 1)
        val intent = nextStarted(menu, GameActivity::class.java)
        // AI mode also puts the player at index 0.
        assertTrue(intent.getBooleanExtra("isAiMode", false))
        assertEquals(0, intent.getIntExtra("playerIndex", -1))
    }

    @Test
    fun threeHeroMatchWithBotsOpensTableAndRejoins() {
        val menu = openMenu()
        menu.binding.matchButton.performClick()
        dialogWithTitle("选择游戏模式").choose(1)
        // The first three-hero entry shows a one-time notice, whose positive button stores
        // three_bot_disclaimer_viewed.
        dialogWithTitle("温馨提示").press(DialogInterface.BUTTON_POSITIVE)
        // Row 3 of the bot dialog starts a table straight away, with the player at index 0.
        dialogWithTitle("三英战吕布 — 邀请机器人").choose(3)
        val intent = nextStarted(menu, TalmeRioActivity::class.java)
        assertEquals(0, intent.getIntExtra("myIndex", -1))
        assertEquals("Alice", intent.getStringExtra("myNickname"))
        assertEquals("true", preference("three_bot_disclaimer_viewed"))
        val gameId = intent.getStringExtra("gameId")

        // Back in the menu later, auth_success names the running game.
        WebSocketClient.getInstance().disconnect()
        // The disconnect makes this new menu authenticate again, and it goes straight back to the
        // table of the game still running.
        val again = openMenu()
        assertEquals(gameId, nextStarted(again, TalmeRioActivity::class.java).getStringExtra("gameId"))
    }

    @Test
    fun threeHeroQueueShowsAndCancels() {
        runBlocking { PreferenceStore(RuntimeEnvironment.getApplication()).setPreference("three_bot_disclaimer_viewed", "true") }
        val menu = openMenu()
        menu.binding.matchButton.performClick()
        dialogWithTitle("选择游戏模式").choose(1)
        dialogWithTitle("三英战吕布 — 邀请机器人").choose(0)
        // Row 0 queues the player alone, so the status counts one player of four.
        waitFor { menu.binding.matchStatusText.text.toString() == "匹配中 1/4" }
        assertEquals("取消匹配", menu.binding.matchButton.text.toString())

        menu.binding.matchButton.performClick()
        waitFor { menu.binding.matchButton.text.toString() == "开始匹配" }
        assertEquals("三英战吕布匹配已取消", ShadowToast.getTextOfLatestToast())
        // Cancelling empties the server's three-hero queue as well as resetting the button.
        assertTrue(server.lobby.threeQueue.isEmpty())
    }

    @Test
    fun friendInviteAcceptedOrRejected() {
        val menu = openMenu()
        val bob = Player("bob", "Bob")
        bob.send("""{"type":"friend_invite","data":{"targetAccount":"alice"}}""")
        // Rejecting sends bob a friend_invite_fail quoting alice's nickname and clears inviteFrom.
        dialogWithTitle("有新的邀请").press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("Alice 拒绝了你的邀请", bob.next("friend_invite_fail")["message"].asString)
        assertNull(menu.inviteFrom)

        bob.send("""{"type":"friend_invite","data":{"targetAccount":"alice"}}""")
        val dialog = dialogWithTitle("有新的邀请")
        assertEquals("Bob 邀请你恶魔轮盘1v1", messageOf(dialog))
        dialog.press(DialogInterface.BUTTON_POSITIVE)
        val intent = nextStarted(menu, GameActivity::class.java)
        // An accepted invite starts the same game bob receives, with alice at index 1.
        assertEquals(1, intent.getIntExtra("playerIndex", -1))
        assertEquals(bob.next("game_start")["gameId"].asString, intent.getStringExtra("gameId"))
    }

    @Test
    fun otherButtonsOpenProfileLeaderboardAndLeave() {
        val menu = openMenu()
        menu.binding.profileButton.performClick()
        nextStarted(menu, ProfileActivity::class.java)
        menu.binding.leaderboardButton.performClick()
        nextStarted(menu, LeaderboardActivity::class.java)
        menu.binding.backButton.performClick()
        assertTrue(menu.isFinishing)
    }
}
