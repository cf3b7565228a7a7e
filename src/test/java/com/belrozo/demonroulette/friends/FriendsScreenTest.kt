/*
 * Robolectric tests that drive the friends screen against a stub game server that is started fresh
 * for every test. Each test signs in "alice" and seeds other players with player(). It connects
 * some of them over their own sockets with online(), then opens the screen through open() and
 * waits on binding texts, dialogs or toasts. Server replies and socket pushes arrive
 * asynchronously, so checks poll with waitUntil instead of asserting at once. tearDown destroys
 * every screen that open() recorded before it closes the server, so no live screen is left talking
 * to a closed server.
 */
package com.belrozo.demonroulette.friends

import android.content.DialogInterface
import android.view.View
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.pointAtAStoppedServer
import com.belrozo.demonroulette.signIn
import com.belrozo.demonroulette.startServer
import com.belrozo.demonroulette.ui.friends.FriendsActivity
import com.belrozo.demonroulette.ui.game.GameActivity
import com.belrozo.demonroulette.ui.menu.MenuActivity
import com.belrozo.demonroulette.ui.notifications.NotificationsActivity
import com.belrozo.demonroulette.ui.talmerio.TalmeRioActivity
import com.belrozo.demonroulette.waitUntil
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import app.websocket.WebSocketClient
import stub.GameServer
import stub.areFriends
import stub.duels
import stub.friends
import stub.setPlayerState

@RunWith(RobolectricTestRunner::class)
class FriendsScreenTest {
    /**
     * Replaced in setUp before every test and closed last in tearDown.
     */
    private lateinit var server: GameServer

    @Before fun setUp() { server = startServer() }

    /**
     * Only open() adds to this list; the live-state test builds and destroys its own controller,
     * so it is not destroyed twice.
     */
    private val screens = ArrayList<ActivityController<FriendsActivity>>()

    @After fun tearDown() {
        // Screens go first so their sockets and listeners are released while the server is still
        // up.
        screens.forEach { it.pause().stop().destroy() }
        server.close()
    }

    /**
     * setup() runs create, start and resume, so the screen is visible and has begun loading when
     * this returns.
     */
    private fun open(): FriendsActivity = Robolectric.buildActivity(FriendsActivity::class.java).also { screens.add(it) }.setup().get()

    /**
     * Only the latest toast is read, so this passes once the expected text has become the newest
     * one.
     */
    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    @Test fun listsFriendsOnlineAndOfflineWithLiveState() {
        signIn(server, "alice")
        player(server, "bob", "bob01")
        player(server, "carol", "carol01")
        online(server, "bob")
        // bob is put in a "pvp" game g1 against dave; the row below shows this as fighting dave.
        server.setPlayerState("bob", "pvp", "g1", "dave")
        // Reads the singleton client's private listener list through reflection, so the test can
        // later check that destroying the screen removes the listener it added.
        val listeners = WebSocketClient::class.java.getDeclaredField("listeners").apply { isAccessible = true }
            .get(WebSocketClient.getInstance()) as List<*>
        val before = listeners.size
        // created only: the list loads once (onResume loads it again, and a late second load would
        // bring back states that the socket has changed since)
        val controller = Robolectric.buildActivity(FriendsActivity::class.java).create()
        val activity = controller.get()
        // Also waits for alice's socket to be registered on the server; state changes pushed
        // before that would not reach the screen.
        waitUntil { activity.binding.onlineCount.text == "在线好友 1/2" && server.clients.containsKey("alice") }
        assertEquals("离线好友 1/2", activity.binding.offlineCount.text)
        // A row's name text joins nickname, friend ID and current state with commas.
        assertEquals("bob,bob01,当前正在对战 dave", rowText(activity.binding.onlineList, 0, R.id.friend_name_text))
        assertEquals("carol,carol01,已离线", rowText(activity.binding.offlineList, 0, R.id.friend_name_text))

        // "ai" with no opponent and then a null state each reach the row through the socket alone,
        // because the screen was only created and loads once.
        server.setPlayerState("bob", "ai", "g2")
        waitUntil { rowText(activity.binding.onlineList, 0, R.id.friend_name_text) == "bob,bob01,当前正在恶魔对战" }
        server.setPlayerState("bob", null)
        waitUntil { rowText(activity.binding.onlineList, 0, R.id.friend_name_text) == "bob,bob01,当前正在发呆" }
        controller.destroy()
        // the destroyed screen is no longer called
        assertEquals(before, listeners.size)
    }

    /**
     * Without sign-in the screen finishes and toasts; once signed in but pointed at a stopped
     * server, the load fails and both the status text and a network toast say so.
     */
    @Test fun withoutTokenOrServerTheScreenSaysSo() {
        val closed = open()
        waitUntil { closed.isFinishing }
        assertEquals("未登录", ShadowToast.getTextOfLatestToast())

        signIn(server, "alice")
        pointAtAStoppedServer()
        val activity = open()
        waitUntil { activity.binding.statusText.text == "加载失败，请重试" }
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast())
    }

    @Test fun searchesByFriendIdAndSendsRequest() {
        signIn(server, "alice")
        player(server, "bob", "bob01", friend = false)
        val activity = open()
        activity.binding.searchInput.setText("bob01")
        activity.binding.btnSearch.performClick()
        // The search goes to the server, so the test waits for the result dialog with the found
        // user's nickname and ID.
        waitUntil { latestDialog()?.message() == "昵称: bob\nID: bob01" }
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        toast("好友请求已发送")
        // The stub keeps requests under the receiver, keyed by sender.
        assertTrue(server.friends.requests["bob"]!!.containsKey("alice"))

        // A second request is refused with the server's message.
        activity.binding.btnSearch.performClick()
        // The search field still holds "bob01", so the same user is found again.
        waitUntil { latestDialog()?.isShowing == true }
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        toast("已发送过好友请求")
    }

    @Test fun searchNeedsAnIdThatExists() {
        signIn(server, "alice")
        val activity = open()
        // Blank input is refused on the device, so its toast is checked at once; an unknown ID
        // needs the server, so that toast is awaited.
        activity.binding.searchInput.setText("  ")
        activity.binding.btnSearch.performClick()
        assertEquals("请输入好友ID", ShadowToast.getTextOfLatestToast())
        activity.binding.searchInput.setText("nobody")
        activity.binding.btnSearch.performClick()
        toast("未找到该用户")
    }

    @Test fun deletesFriendFromItsRow() {
        signIn(server, "alice")
        player(server, "bob", "bob01")
        val activity = open()
        // bob has no socket, so he is counted as offline: one of one friend.
        waitUntil { activity.binding.offlineCount.text == "离线好友 1/1" }
        row(activity.binding.offlineList, 0).performClick()
        // An idle offline friend's menu has no spectate entry.
        assertEquals(listOf("邀请对战", "删除好友"), latestDialog()!!.items())
        latestDialog()!!.choose("删除好友")
        assertEquals("确定要删除好友「bob」吗？", latestDialog()!!.message())
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After the delete both counts drop to zero of zero.
        waitUntil { activity.binding.offlineCount.text == "离线好友 0/0" }
        assertTrue(!server.areFriends("alice", "bob"))
    }

    @Test fun invitesFriendToDuel() {
        signIn(server, "alice")
        player(server, "bob", "bob01")
        player(server, "carol", "carol01")
        val bobGot = CopyOnWriteArrayList<String>()
        // Collects every text bob's socket receives, so the invite can be seen arriving.
        online(server, "bob", bobGot)
        val activity = open()
        // The invite goes over the screen's socket, so the test waits until it is connected.
        waitUntil { activity.binding.onlineCount.text == "在线好友 1/2" && activity.webSocketClient.isConnected() }
        row(activity.binding.onlineList, 0).performClick()
        latestDialog()!!.choose("邀请对战")
        waitUntil { bobGot.any { "friend_invite_received" in it } }

        // carol is offline: the server answers friend_invite_fail.
        row(activity.binding.offlineList, 0).performClick()
        latestDialog()!!.choose("邀请对战")
        toast("对方不在线")

        // Without a connection nothing is sent: the screen says so and connects again.
        activity.webSocketClient.disconnect()
        row(activity.binding.onlineList, 0).performClick()
        latestDialog()!!.choose("邀请对战")
        assertEquals("未连接服务器，正在尝试连接...", ShadowToast.getTextOfLatestToast())
        waitUntil { activity.webSocketClient.isConnected() }
    }

    @Test fun watchesFriendsRunningGame() {
        signIn(server, "alice")
        player(server, "bob", "bob01")
        player(server, "carol", "carol01")
        player(server, "dave", "dave01", friend = false)
        // bob and dave meet through the lobby's matching
        val bob = online(server, "bob")
        // Both sockets ask to be matched, and the server pairs them into one duel.
        listOf(bob, online(server, "dave")).forEach { it.send("""{"type":"match"}""") }
        waitUntil { server.duels.isNotEmpty() }
        // carol has a game but no socket, so she sits in the offline list yet can still be
        // watched.
        server.setPlayerState("carol", "three_heroes", "t1")
        val activity = open()
        // dave is online but not a friend, so only bob counts: one of two.
        waitUntil { activity.binding.onlineCount.text == "在线好友 1/2" && activity.webSocketClient.isConnected() }
        assertEquals("bob,bob01,当前正在对战 dave", rowText(activity.binding.onlineList, 0, R.id.friend_name_text))
        row(activity.binding.onlineList, 0).performClick()
        latestDialog()!!.choose("旁观对战")
        // nextStartedActivity hands out each started intent once.
        val duel = shadowOf(activity).nextStartedActivity
        assertEquals(GameActivity::class.java.name, duel.component!!.className)
        assertEquals("spectate", duel.getStringExtra("mode"))
        // The duel's ID is the only key in the server's duel map.
        assertEquals(server.duels.keys.single(), duel.getStringExtra("gameId"))
        // the spectator watches without the players' decision button
        val game = Robolectric.buildActivity(GameActivity::class.java, duel).setup()
        // The game screen must receive its state before the button's visibility is final.
        waitUntil { game.get().gameState != null }
        assertEquals(View.GONE, game.get().binding.inviteDecisionButton.visibility)
        game.pause().stop().destroy()
        // the duel over, bob is back in the lobby
        bob.send("""{"type":"leave_game","data":{"gameId":"${server.duels.keys.single()}"}}""")
        waitUntil { rowText(activity.binding.onlineList, 0, R.id.friend_name_text) == "bob,bob01,当前正在发呆" }

        row(activity.binding.offlineList, 0).performClick()
        latestDialog()!!.choose("旁观对战")
        val three = shadowOf(activity).nextStartedActivity
        // A "three_heroes" game opens its own screen with a spectator flag and the room ID t1.
        assertEquals(TalmeRioActivity::class.java.name, three.component!!.className)
        assertTrue(three.getBooleanExtra("spectator", false))
        assertEquals("t1", three.getStringExtra("gameId"))
    }

    @Test fun gameWithoutRoomCannotBeWatched() {
        signIn(server, "alice")
        player(server, "bob", "bob01")
        // An "ai" state with no game ID gives nothing to watch, so the refusal is a local toast.
        server.setPlayerState("bob", "ai")
        val activity = open()
        waitUntil { activity.binding.offlineCount.text == "离线好友 1/1" }
        row(activity.binding.offlineList, 0).performClick()
        latestDialog()!!.choose("旁观对战")
        assertEquals("无法获取对局房间号", ShadowToast.getTextOfLatestToast())
    }

    @Test fun pendingBadgeOpensRequests() {
        signIn(server, "alice")
        player(server, "bob", "bob01", friend = false)
        // A pending request from bob to alice, so the badge shows a count of 1.
        server.friends.requests["alice"] = linkedMapOf("bob" to 1_700_000_000L)
        val activity = open()
        waitUntil { activity.binding.pendingBadge.text == "1" }
        activity.binding.btnRequests.performClick()
        assertEquals(NotificationsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test fun menuFriendsButtonOpensFriends() {
        signIn(server, "alice")
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup()
        // The menu's friends button starts the friends screen.
        menu.get().findViewById<android.view.View>(R.id.menu_friends_button).performClick()
        assertEquals(FriendsActivity::class.java.name, shadowOf(menu.get()).nextStartedActivity.component!!.className)
        menu.pause().stop().destroy()
    }
}
