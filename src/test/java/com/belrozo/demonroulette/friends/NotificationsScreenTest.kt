/*
 * Tests the friend-request screen against a stub server on which alice has two pending requests,
 * from bob and from carol. open() waits until the header reports both, so each test starts from a
 * loaded list. The tests accept or reject a request through the row's dialog buttons, then check
 * the header count, the toast and the server's friendship and request records. One test removes a
 * request behind the screen's back, and another covers an empty list and a screen that closes.
 */
package com.belrozo.demonroulette.friends

import android.content.DialogInterface
import android.view.View
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.signIn
import com.belrozo.demonroulette.startServer
import com.belrozo.demonroulette.ui.notifications.NotificationsActivity
import com.belrozo.demonroulette.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.GameServer
import stub.areFriends
import stub.friends

@RunWith(RobolectricTestRunner::class)
class NotificationsScreenTest {
    private lateinit var server: GameServer

    @Before fun setUp() {
        server = startServer()
        signIn(server, "alice")
        player(server, "bob", "bob01", friend = false)
        player(server, "carol", "carol01", friend = false)
        // bob's request is inserted first; the tests expect him in row 0 and carol in row 1.
        server.friends.requests["alice"] = linkedMapOf("bob" to 1_700_000_000L, "carol" to 1_700_000_100L)
    }

    @After fun tearDown() { server.close() }

    private fun open(): NotificationsActivity {
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        // The header's count appears only after the list has loaded from the server.
        waitUntil { activity.binding.tvFriendRequestsHeader.text == "好友申请 (2)" }
        return activity
    }

    @Test fun acceptsRequest() {
        val activity = open()
        assertEquals("bob", rowText(activity.binding.rvFriendRequests, 0, R.id.request_nickname))
        // The second line starts with the friend ID followed by a separator; the rest of it is not
        // checked.
        assertTrue(rowText(activity.binding.rvFriendRequests, 0, R.id.request_friend_id).startsWith("ID: bob01 · "))
        row(activity.binding.rvFriendRequests, 0).performClick()
        // The positive button accepts the request, which drops the count to one and makes alice
        // and bob friends.
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { activity.binding.tvFriendRequestsHeader.text == "好友申请 (1)" }
        assertEquals("已接受好友请求", ShadowToast.getTextOfLatestToast())
        assertTrue(server.areFriends("alice", "bob"))
        assertEquals("carol", rowText(activity.binding.rvFriendRequests, 0, R.id.request_nickname))
    }

    @Test fun rejectsRequest() {
        val activity = open()
        row(activity.binding.rvFriendRequests, 1).performClick()
        // Row 1 is carol; the negative button rejects her request without adding a friendship.
        latestDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { activity.binding.tvFriendRequestsHeader.text == "好友申请 (1)" }
        assertEquals("已拒绝好友请求", ShadowToast.getTextOfLatestToast())
        assertEquals(setOf("bob"), server.friends.requests["alice"]!!.keys)
        assertTrue(!server.areFriends("alice", "carol"))
    }

    @Test fun withdrawnRequestShowsServerMessageAndStays() {
        val activity = open()
        // Removed on the server after the screen has loaded, so the row is still shown and
        // accepting it returns the server's error.
        server.friends.requests["alice"]!!.remove("bob")
        row(activity.binding.rvFriendRequests, 0).performClick()
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "好友请求不存在" }
        // A failed accept leaves the list and its count unchanged.
        assertEquals("好友申请 (2)", activity.binding.tvFriendRequestsHeader.text)
    }

    @Test fun noRequestsShowsEmptyStateAndNoTokenCloses() {
        // With no requests, the empty state shows, the spinner hides and the header carries no
        // count.
        server.friends.requests.clear()
        val activity = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        waitUntil { activity.binding.emptyState.visibility == View.VISIBLE && activity.binding.progressBar.visibility == View.GONE }
        assertEquals("好友申请", activity.binding.tvFriendRequestsHeader.text)

        // After another server is started and closed straight away, the next screen finishes on
        // opening.
        startServer().close()
        val closed = Robolectric.buildActivity(NotificationsActivity::class.java).setup().get()
        waitUntil { closed.isFinishing }
    }
}
