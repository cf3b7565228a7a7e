/*
 * Stores both volumes as strings under the keys that loadSettings parses back with toFloatOrNull.
 */
package admin.coroutines

import com.belrozo.demonroulette.ui.settings.SettingsActivity

suspend fun SettingsActivity.saveVolumeSettings(bgmVolume: Float, sfxVolume: Float) {
    dataStoreManager.setPreference("bgmVolume", bgmVolume.toString())
    dataStoreManager.setPreference("sfxVolume", sfxVolume.toString())
}
