/*
 * Sets up app-wide state when the process starts. It keeps the application in a static field and
 * warms the sound cache. Then, in a main-thread coroutine, it reads saved preferences to restore
 * the selected server and then the audio mute and volume settings. The audio manager is marked as
 * loaded only after all four audio values have been applied.
 */
package com.belrozo.demonroulette

import android.app.Application
import com.belrozo.demonroulette.utils.AudioManager
import datastore.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import server.ServerList

class DemonRouletteApp : Application() {

    companion object {
        private var instance: DemonRouletteApp? = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        // 预加载常用音效
        AudioManager.getInstance(this).preloadCommonSfx()

        // Load server index and audio settings from DataStore (async)
        CoroutineScope(Dispatchers.Main).launch {
            val prefManager = PreferenceStore(this@DemonRouletteApp)
            loadServerIndex(prefManager)
            loadAudioSettings(prefManager)
        }

    }

    private suspend fun loadServerIndex(prefManager: PreferenceStore) {
        val savedIndex = prefManager.serverIndexFlow.first()
        // A saved index outside the list, such as 3 when only three servers exist, is ignored and
        // ServerList.currentIndex keeps its current value.
        if (savedIndex >= 0 && savedIndex < ServerList.servers.size) {
            ServerList.currentIndex = savedIndex
        }
    }

    // Load audio settings (mutes, volumes)
    private suspend fun loadAudioSettings(prefManager: PreferenceStore) {
        val audioManager = AudioManager.getInstance(this)
        val prefs = prefManager.getPreferences()
        // Only the exact string "true" mutes a channel; a missing key or any other text leaves it
        // unmuted.
        audioManager.setBgmMuted(prefs["bgmMuted"] == "true")
        audioManager.setSfxMuted(prefs["sfxMuted"] == "true")
        // A missing or unparsable volume leaves the manager's current volume untouched.
        prefs["bgmVolume"]?.toFloatOrNull()?.let {
            audioManager.setBgmVolume(it)
        }
        prefs["sfxVolume"]?.toFloatOrNull()?.let {
            audioManager.setSfxVolume(it)
        }
        audioManager.markSettingsLoaded()
        // Preloading runs a second time here, now after the saved settings are marked loaded.
        audioManager.preloadCommonSfx()
    }
}
