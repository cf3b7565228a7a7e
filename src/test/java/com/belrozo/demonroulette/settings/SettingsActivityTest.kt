/*
 * Tests the settings screen against a stub GameServer started and closed around each test, reading
 * saved settings straight from PreferenceStore after each change. open treats the screen as loaded
 * once the current server label has text. Audio switches and volumes go both to the shared
 * AudioManager singleton and to preferences, and a second screen shows them read back. The server
 * switch, logout and account deletion all end by starting the login screen with the saved token
 * cleared.
 */
package com.belrozo.demonroulette.settings

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.websocket.WebSocketClient
import com.belrozo.demonroulette.DemonRouletteApp
import com.belrozo.demonroulette.signIn
import com.belrozo.demonroulette.startServer
import com.belrozo.demonroulette.ui.login.LoginActivity
import com.belrozo.demonroulette.ui.settings.AdminPanelActivity
import com.belrozo.demonroulette.ui.settings.SettingsActivity
import com.belrozo.demonroulette.utils.AudioManager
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.ServerList
import stub.Account
import stub.GameServer

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private lateinit var server: GameServer
    /**
     * A getter, so each use reads the application of the current Robolectric run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.close()

    /**
     * getPreferences suspends, hence runBlocking; each call takes a fresh snapshot, so waitUntil
     * can poll it.
     */
    private fun prefs() = runBlocking { PreferenceStore(app).getPreferences() }

    private fun open(): SettingsActivity {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        waitUntil { activity.binding.currentServerText.text.isNotEmpty() }
        return activity
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun musicAndSoundAreSavedAppliedAndLoadedNextTime() {
        signIn(server, "alice")
        val audio = AudioManager.getInstance(app)
        val activity = open()

        activity.binding.musicButton.performClick()
        assertTrue(audio.bgmMuted)
        activity.binding.soundButton.performClick()
        assertTrue(audio.sfxMuted)
        val bgm = activity.binding.bgmSeekBar
        bgm.progress = 30
        // Setting progress from code does not reach onStopTrackingTouch, so the listener is called
        // directly; a progress of 30 gives the 0.3 volume asserted next.
        shadowOf(bgm).onSeekBarChangeListener.onStopTrackingTouch(bgm)
        assertEquals(0.3f, audio.bgmVolume, 0.001f)
        // The saves finish in the background, so the test polls until all three values are stored
        // as strings.
        waitUntil { prefs()["bgmMuted"] == "true" && prefs()["sfxMuted"] == "true" && prefs()["bgmVolume"] == "0.3" }

        val next = open()
        assertEquals("背景音乐,已关闭", next.binding.musicButton.text.toString())
        assertEquals("音效,已关闭", next.binding.soundButton.text.toString())
        assertEquals(30, next.binding.bgmSeekBar.progress)
        next.binding.musicButton.performClick()
        assertFalse(audio.bgmMuted)
        // saved from the main thread: the test waits for it (a DataStore edit left waiting for a
        // main looper that no longer runs would hold up every later edit)
        waitUntil { prefs()["bgmMuted"] == "false" }
    }

    @Test
    fun featureSwitchIsSaved() {
        signIn(server, "alice")
        val activity = open()
        assertEquals("已开启", activity.binding.featureButton.text.toString())
        activity.binding.featureButton.performClick()
        assertEquals("已关闭", activity.binding.featureButton.text.toString())
        waitUntil { prefs()["threeDescEnabled"] == "false" }
    }

    @Test
    fun volumeBarsShowTheVolumeTheSoundPlaysAt() {
        // Clears the AudioManager singleton by reflection, so that the app's onCreate builds a new
        // one that loads the saved settings itself.
        AudioManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        (app as DemonRouletteApp).onCreate()
        val audio = AudioManager.getInstance(app)
        waitUntil { audio.settingsLoaded }
        // The playing volumes scaled to 0–100 and truncated are what the bars must show.
        val playing = listOf(audio.bgmVolume, audio.sfxVolume).map { (it * 100).toInt() }
        val activity = open()
        assertEquals(listOf(activity.binding.bgmSeekBar.progress, activity.binding.sfxSeekBar.progress), playing)
    }

    @Test
    fun serverPickerSwitchesToAReachableServerOnlyAndLogsOut() {
        val second = GameServer()
        // Three servers are given as name=url pairs separated by semicolons: the current one, the
        // second stub, and a local address the test expects to fail the reachability check.
        ServerList.servers = ServerList.parse("一服=${ServerList.servers[0].baseUrl};二服=${second.start()};三服=http://127.0.0.1:9/")
        // The second server keeps its own accounts, so alice needs one there to log in after the
        // switch.
        second.accounts["alice"] = Account("alice", "secret2")
        signIn(server, "alice")
        val activity = open()
        assertEquals("当前: 一服", activity.binding.currentServerText.text.toString())

        fun pick(index: Int) {
            activity.binding.currentServerText.performClick()
            val picker = latestDialog()
            // The picker is a single-choice list: the row is checked first, and only the positive
            // button applies it.
            picker.listView.performItemClick(null, index, index.toLong())
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        pick(2)
        waitUntil { toast() == "三服未开放或已爆满" }
        // Picking the refused server leaves the current index at 0.
        assertEquals(0, ServerList.currentIndex)

        pick(1)
        // The switch is confirmed in a second dialog, so the test waits until a dialog with a 确定
        // button has replaced the picker.
        waitUntil { latestDialog().isShowing && latestDialog().getButton(DialogInterface.BUTTON_POSITIVE)?.text == "确定" }
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { shadowOf(activity).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        assertEquals(1, ServerList.currentIndex)
        assertEquals("1", prefs()["server_index"])
        // Switching logs the user out: the new index is saved and the token is gone.
        assertTrue(prefs()["token"] == null)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.binding.etLoginAccount.setText("alice")
        login.binding.etLoginPassword.setText("secret2")
        login.binding.btnLogin.performClick()
        // This login succeeds only if the app now talks to the second stub, which issues the token
        // that gets saved.
        waitUntil { second.accountOf(prefs()["token"])?.account == "alice" }
        second.close()
    }

    @Test
    fun logoutAsksThenClearsTheLogInAndOpensLogIn() {
        signIn(server, "alice")
        val activity = open()
        activity.binding.menuRowOne.performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { shadowOf(activity).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
        assertTrue(prefs()["token"] == null)
        // Logging out also closes the shared WebSocket connection.
        assertFalse(WebSocketClient.getInstance().isConnected())
        assertTrue(activity.isFinishing)
    }

    private fun deleteWith(activity: SettingsActivity, password: String) {
        activity.binding.menuRowTwo.performClick()
        val dialog = latestDialog()
        // The delete dialog has a single text field for the password, and single() fails the test
        // if there is any other.
        editTexts(dialog.window!!.decorView).single().setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun deletingTheAccountNeedsItsPasswordThenLogsOut() {
        signIn(server, "alice")
        val activity = open()

        // A blank password is refused before any request is made, while a wrong one is refused by
        // the server and the account remains.
        deleteWith(activity, " ")
        waitUntil { toast() == "请输入密码" }
        deleteWith(activity, "wrong1")
        waitUntil { toast() == "密码错误" }
        assertTrue(server.accounts.containsKey("alice"))

        deleteWith(activity, "secret1")
        waitUntil { toast() == "账号已注销" }
        assertFalse(server.accounts.containsKey("alice"))
        waitUntil { shadowOf(activity).nextStartedActivity?.component?.className == LoginActivity::class.java.name }
    }

    @Test
    fun deletingWithARefusedTokenFails() {
        signIn(server, "alice")
        val activity = open()
        // With the account gone from the server, its token is refused, so deleting fails even with
        // the right password.
        server.accounts.remove("alice")
        deleteWith(activity, "secret1")
        waitUntil { toast() == "注销失败" }
    }

    @Test
    fun adminEntryShowsOnlyForAnAdminAndOpensThePanel() {
        signIn(server, "bob")
        val player = open()
        // The first screen was opened while bob was signed in, so its admin entry stays hidden
        // even after carol signs in.
        signIn(server, "carol").admin = true
        val activity = open()
        waitUntil { activity.binding.adminEntry.visibility == View.VISIBLE }
        assertEquals(View.GONE, player.binding.adminEntry.visibility)
        activity.binding.adminEntry.performClick()
        assertEquals(AdminPanelActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
