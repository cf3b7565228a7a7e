/*
 * Reads saved preferences into the activity's toggle flags and volume seek bars, refreshes the
 * three toggle views, then shows the current server's name. Missing keys fall back to defaults, so
 * both sounds start unmuted and the feature starts enabled.
 */
package admin.coroutines

import com.belrozo.demonroulette.ui.settings.SettingsActivity
import server.ServerList

suspend fun SettingsActivity.loadSettings() {
    val prefs = dataStoreManager.getPreferences()
    musicOff = prefs["bgmMuted"]?.toBoolean() ?: false
    soundEffectsOff = prefs["sfxMuted"]?.toBoolean() ?: false
    featureEnabled = prefs["threeDescEnabled"]?.toBoolean() ?: true

    val bgmVolume = prefs["bgmVolume"]?.toFloatOrNull() ?: 0.5f
    val sfxVolume = prefs["sfxVolume"]?.toFloatOrNull() ?: 0.5f
    // Stored volumes are fractions scaled to seek bar progress, so 0.5 becomes 50.
    binding.bgmSeekBar.progress = (bgmVolume * 100).toInt()
    binding.sfxSeekBar.progress = (sfxVolume * 100).toInt()

    updateMusicToggle()
    updateSoundToggle()
    updateFeatureToggle()

    // 显示当前服务器
    val currentServer = ServerList.servers[ServerList.currentIndex]
    binding.currentServerText.text = "当前: ${currentServer.name}"
}
