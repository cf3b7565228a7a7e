/*
 * Drives LeaderboardActivity under Robolectric against a GameServer started fresh for each test,
 * after seeding sign-ins and match results on that server. Each test opens the screen through
 * open(), which keeps the controller for tearDown, and then answers with pick() the board-type
 * dialog the screen shows on start. Rows are read back as the text of every TextView under the
 * rank list container, in layout order. Assertions therefore compare whole lists of row strings,
 * including the paging and "查看更多" rows. Results arrive asynchronously, so checks wait on a row
 * appearing before asserting.
 */
package com.belrozo.demonroulette.leaderboard

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.websocket.WebSocketClient
import com.belrozo.demonroulette.pointAtAStoppedServer
import com.belrozo.demonroulette.signIn
import com.belrozo.demonroulette.startServer
import com.belrozo.demonroulette.ui.leaderboard.LeaderboardActivity
import com.belrozo.demonroulette.waitUntil
import datastore.PreferenceStore
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import stub.GameServer
import stub.recordResult
import stub.recordThreeResult

@RunWith(RobolectricTestRunner::class)
class LeaderboardActivityTest {
    private lateinit var server: GameServer
    private lateinit var controller: ActivityController<LeaderboardActivity>

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() {
        // Some tests destroy the controller themselves, so a second destroy is skipped here.
        if (!controller.get().isDestroyed) controller.destroy()
        server.close()
    }

    private fun open(): LeaderboardActivity {
        controller = Robolectric.buildActivity(LeaderboardActivity::class.java).setup()
        return controller.get()
    }

    /** Picks row [position] of the dialog on screen. */
    private fun pick(position: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, position, 0)
    }

    /**
     * Depth-first walk that collects TextViews in child order, so nested rows come out flat in the
     * order they are laid out; any other view adds nothing.
     */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun rows(activity: LeaderboardActivity) = texts(activity.binding.rankListContainer).map { it.text.toString() }

    private fun click(activity: LeaderboardActivity, text: String) =
        texts(activity.binding.rankListContainer).first { it.text == text }.performClick()

    @Test
    fun pickedBoardShowsTopThreeThenTheRest() {
        signIn(server, "me")
        // Kills of 5, 4, 3 and 2 give a fixed order: the first three fill the top-three rows, and
        // the fourth appears only after the "查看更多" row is clicked.
        listOf("甲" to 5, "乙" to 4, "丙" to 3, "丁" to 2).forEach { (name, kills) ->
            signIn(server, name)
            server.recordResult(name, "demon_kill", kills)
        }
        // A pvp_win for the leading player, which must not show on the kill board picked below.
        server.recordResult("甲", "pvp_win")
        val activity = open()
        pick(1)

        waitUntil { "第一名：甲，击杀数 5" in rows(activity) }
        assertEquals("恶魔击杀榜", activity.binding.tvTypeTitle.text.toString())
        assertEquals(listOf("第一名：甲，击杀数 5", "第二名：乙，击杀数 4", "第三名：丙，击杀数 3", "查看更多", "第 1 / 1 页"), rows(activity))

        click(activity, "查看更多")
        waitUntil { "第4名：丁，击杀数 2" in rows(activity) }
        assertFalse("查看更多" in rows(activity))
    }

    @Test
    fun periodPickerReloadsTheBoard() {
        signIn(server, "me")
        signIn(server, "today")
        signIn(server, "lastMonth")
        server.recordResult("today", "pvp_win", 2)
        // 30 * 24 * 3600 * 1000L is 2,592,000,000 ms, thirty days back. The trailing L makes the
        // last multiply a Long, because the product is past Int's 2,147,483,647 limit.
        server.recordResult("lastMonth", "pvp_win", 9, System.currentTimeMillis() - 30 * 24 * 3600 * 1000L)
        val activity = open()
        // With the first period only today's win counts, so the thirty-day-old result stays off
        // the board until index 2 of the period dialog is chosen.
        pick(0)
        waitUntil { "第一名：today，赢了2场" in rows(activity) }
        assertEquals("周榜 ▼", activity.binding.tvPeriodSelector.text.toString())

        activity.binding.tvPeriodSelector.performClick()
        pick(2)
        waitUntil { "第一名：lastMonth，赢了9场" in rows(activity) }
        assertEquals("第二名：today，赢了2场", rows(activity)[1])
        assertEquals("总榜 ▼", activity.binding.tvPeriodSelector.text.toString())
    }

    @Test
    fun threeHeroBoardComesOverTheSocketWithPages() {
        // The results recorded next are twenty-one wins with scores 99 down to 79, with only p1 on
        // lubu; at twenty rows a page that makes two pages, with p21 alone on the second.
        signIn(server, "me")
        (1..21).forEach { server.recordThreeResult("p$it", if (it == 1) "lubu" else "hero", true, 100 - it) }
        // A lost lubu game for p2 adds that hero to p2's row but leaves its one win and its score
        // unchanged.
        server.recordThreeResult("p2", "lubu", false, 0)
        // Reads WebSocketClient's private listeners list by reflection, so the count after the
        // screen is destroyed can be compared with the count before it opened.
        val listeners = WebSocketClient::class.java.getDeclaredField("listeners").apply { isAccessible = true }
            .get(WebSocketClient.getInstance()) as List<*>
        val before = listeners.size
        val activity = open()
        pick(4)

        waitUntil { "第 1 / 2 页" in rows(activity) }
        assertEquals(20, activity.threeRankings.size)
        assertEquals(View.GONE, activity.binding.tvPeriodSelector.visibility)
        assertEquals("第一名，p1，使用吕布，赢了1场，总积分：99", rows(activity)[0])
        assertEquals("第二名，p2，使用吕布/三英，赢了1场，总积分：98", rows(activity)[1])

        click(activity, "下一页")
        waitUntil { "第 2 / 2 页" in rows(activity) }
        assertEquals("第21名，p21，使用三英，赢了1场，总积分：79", rows(activity)[0])
        // each page loaded the board again; the destroyed screen is no longer called
        controller.pause().stop().destroy()
        assertEquals(before, listeners.size)
    }

    @Test
    fun threeHeroBoardWithTheServerDownLetsAnotherBoardLoad() {
        signIn(server, "me")
        pointAtAStoppedServer()
        val activity = open()
        pick(4)
        // the screen's clock runs on until the wait for the connection has given up
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); !activity.isLoading }
        // Loading another board afterwards must show the network error, which shows the failed
        // socket load left the screen usable.
        activity.binding.tvTypeTitle.performClick()
        pick(0)
        waitUntil { "网络错误，请检查连接" in rows(activity) }
    }

    @Test
    fun backButtonAndCancelReturnToTheMenu() {
        signIn(server, "me")
        val activity = open()
        pick(0)
        activity.binding.backButton.performClick()
        assertTrue(activity.isFinishing)

        controller.destroy()
        val cancelled = open()
        ShadowDialog.getLatestDialog().cancel()
        // The cancel takes effect through the looper, so finishing is waited for rather than
        // asserted at once.
        waitUntil { cancelled.isFinishing }
    }

    /** A finger's tap on the middle of [view], through the screen's window as a phone delivers it. */
    private fun tap(activity: LeaderboardActivity, view: View) {
        // Idling first lets layout finish, so the view reports its real position and size.
        shadowOf(Looper.getMainLooper()).idle()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // Both events use time 0 and no meta state. Going through the decor view puts them
            // through the window's normal hit testing, which performClick on the view skips.
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, x, y, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun topBarTakesRealTaps() {
        signIn(server, "me")
        val activity = open()
        pick(0)
        tap(activity, activity.binding.tvPeriodSelector)
        assertEquals("日榜", (ShadowDialog.getLatestDialog() as AlertDialog).listView.adapter.getItem(0))
        ShadowDialog.getLatestDialog().dismiss()
        tap(activity, activity.binding.backButton)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unknownTokenShowsLoginMessage() {
        // A separate GameServer instance issues the token, so the running server has no record of
        // it and the screen gets the not-signed-in answer.
        val token = GameServer().issueToken("ghost")
        runBlocking { PreferenceStore(RuntimeEnvironment.getApplication()).saveAuth(token, "ghost", "ghost", "") }
        val activity = open()
        pick(0)
        waitUntil { "未登录，请重新登录" in rows(activity) }
    }
}
