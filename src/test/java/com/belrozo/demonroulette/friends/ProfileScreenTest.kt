/*
 * Tests the profile screen's friend ID, nickname and settings row against a stub server. setUp
 * gives alice a server nickname that differs from the one saved at sign-in and adds bob with the
 * ID "bob01". open() waits for that nickname, so each test starts from a profile loaded from the
 * server. answer() fills the open dialog's text field, confirms it and drains the main looper.
 * stored() reads the locally kept friend ID and nickname, so the tests can check both the server
 * and the device copy after a change.
 */
package com.belrozo.demonroulette.friends

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import com.belrozo.demonroulette.R
import com.belrozo.demonroulette.signIn
import com.belrozo.demonroulette.startServer
import com.belrozo.demonroulette.ui.profile.ProfileActivity
import com.belrozo.demonroulette.ui.settings.SettingsActivity
import com.belrozo.demonroulette.waitUntil
import datastore.PreferenceStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.GameServer

@RunWith(RobolectricTestRunner::class)
class ProfileScreenTest {
    private lateinit var server: GameServer

    @Before fun setUp() {
        server = startServer()
        // The server's nickname differs from the one saved at log-in, so the screen is seen to load it.
        signIn(server, "alice").nickname = "Alice"
        // bob holds the ID "bob01" and the nickname "bob", which the tests use as values already
        // taken.
        player(server, "bob", "bob01", friend = false)
    }

    @After fun tearDown() { server.close() }

    private fun open(): ProfileActivity {
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        waitUntil { activity.findViewById<android.widget.TextView>(R.id.profile_nickname).text == "Alice" }
        return activity
    }

    private fun header(activity: ProfileActivity) = activity.findViewById<android.widget.TextView>(R.id.profile_friend_id_header)

    /**
     * Blocks for the first value of each preference flow and returns a pair of friend ID and
     * nickname.
     */
    private fun stored() = runBlocking { PreferenceStore(org.robolectric.RuntimeEnvironment.getApplication()).let { it.friendIdFlow.first() to it.nicknameFlow.first() } }

    private fun answer(text: String) {
        latestDialog()!!.input().setText(text)
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Draining the looper runs the posted click work, so local validation toasts can be
        // checked right after this returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun setsCopiesAndKeepsFriendId() {
        val activity = open()
        // With no friend ID set, the header says so.
        assertEquals("ID: 未设置，点击可复制", header(activity).text)
        activity.findViewById<android.view.View>(R.id.profile_id_layout).performClick()
        answer("alice_1")
        waitUntil { header(activity).text == "ID: alice_1，点击可复制" }
        assertEquals("alice_1", server.accounts["alice"]!!.friendId)
        // A successful change is written both on the server and in the local preferences.
        assertEquals("alice_1", stored().first)

        // Clicking the header copies the bare ID to the clipboard.
        header(activity).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("alice_1", clipboard.primaryClip!!.getItemAt(0).text)

        // Changed just now, as the server tells a new profile screen: a second change waits 30 days.
        server.accounts["alice"]!!.nickname = "Alice3"
        val again = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        waitUntil { again.findViewById<android.widget.TextView>(R.id.profile_nickname).text == "Alice3" }
        again.findViewById<android.view.View>(R.id.profile_icon_layout).performClick()
        // On the new screen, the server has reported the recent change, so a further change is
        // refused with a toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("本月已修改过ID"))
    }

    @Test fun refusesBadOrTakenFriendId() {
        val activity = open()
        activity.findViewById<android.view.View>(R.id.profile_id_layout).performClick()
        // A space is not allowed, so the check fails on the device and its toast is asserted at
        // once.
        answer("a b")
        assertEquals("ID格式不正确，长度3-20个字符，可包含字母、数字、下划线、连字符", ShadowToast.getTextOfLatestToast())
        activity.findViewById<android.view.View>(R.id.profile_id_layout).performClick()
        // "BOB01" is refused as taken although bob's ID is "bob01", so the check ignores case.
        answer("BOB01")
        waitUntil { ShadowToast.getTextOfLatestToast() == "该ID已被使用" }
        // After both refusals alice still has no friend ID.
        assertEquals(null, server.accounts["alice"]!!.friendId)
    }

    @Test fun changesNickname() {
        val activity = open()
        val nickname = activity.findViewById<android.widget.TextView>(R.id.profile_nickname)
        nickname.performClick()
        // A taken nickname needs the server to refuse it, so that toast is awaited.
        answer("bob")
        waitUntil { ShadowToast.getTextOfLatestToast() == "该昵称已被注册" }
        nickname.performClick()
        // Eleven characters is over the ten-character limit, refused on the device.
        answer("abcdefghijk")
        assertEquals("昵称不能为空且不能超过10个字符", ShadowToast.getTextOfLatestToast())
        nickname.performClick()
        answer("Alice2")
        // The accepted nickname shows on screen, on the server and in local storage.
        waitUntil { nickname.text == "Alice2" }
        assertEquals("Alice2", server.accounts["alice"]!!.nickname)
        assertEquals("Alice2", stored().second)
    }

    @Test fun settingsRowOpensSettings() {
        val activity = open()
        // The settings row starts the settings screen.
        activity.findViewById<android.view.View>(R.id.profile_settings_layout).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
