package com.belrozo.demonroulette

import android.view.View
import com.belrozo.demonroulette.ui.login.LoginActivity
import com.belrozo.demonroulette.utils.AudioManager
import datastore.PreferenceStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ServerList
import stub.GameServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own server and
     * cleared preferences.
     */
    private val server: GameServer = startServer()

    @After
    fun stop() = server.close()

    @Test
    fun launcherOpensOnTheLoginPanel() {
        assertTrue(RuntimeEnvironment.getApplication() is DemonRouletteApp)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.binding.layoutLogin.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(2131230972).visibility)
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun startRestoresServerIndexAndAudioSettings() {
        val app = RuntimeEnvironment.getApplication() as DemonRouletteApp
        ServerList.servers = ServerList.parse("a=http://localhost:1/;b=http://localhost:2/")
        val prefs = PreferenceStore(app)
        runBlocking {
            prefs.saveServerIndex(1)
            prefs.setPreference("sfxMuted", "true")
            prefs.setPreference("bgmVolume", "0.25")
        }
        // Robolectric ran onCreate before these preferences were written. Running it again makes
        // the app read them.
        app.onCreate()
        val audio = AudioManager.getInstance(app)
        // Restoring may finish after onCreate returns, so the test polls instead of asserting
        // once.
        waitUntil { ServerList.currentIndex == 1 && audio.sfxMuted && audio.bgmVolume == 0.25f }

        // Puts the shared audio settings back, so later tests don't start muted or at a quarter
        // volume.
        audio.setSfxMuted(false)
        audio.setBgmVolume(0.5f)
    }
}
