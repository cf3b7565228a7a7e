package admin.coroutines

import com.belrozo.demonroulette.ui.settings.SettingsActivity

private suspend fun SettingsActivity.toggleThreeDesc() {
    // Saves the current featureEnabled value as is; it does not flip it.
    dataStoreManager.setPreference("threeDescEnabled", featureEnabled.toString())
}
