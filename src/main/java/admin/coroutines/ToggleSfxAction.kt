package admin.coroutines

import com.belrozo.demonroulette.ui.settings.SettingsActivity

private suspend fun SettingsActivity.toggleSfx() {
    // Saves the current soundEffectsOff value as is; it does not flip it.
    dataStoreManager.setPreference("sfxMuted", soundEffectsOff.toString())
}
