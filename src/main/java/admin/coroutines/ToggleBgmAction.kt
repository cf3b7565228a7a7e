package admin.coroutines

import android.util.Log
import com.belrozo.demonroulette.ui.settings.SettingsActivity

private suspend fun SettingsActivity.toggleBgm() {
    // Saves the current musicOff value as is; it does not flip it.
    dataStoreManager.setPreference("bgmMuted", musicOff.toString())
    Log.d("SettingsActivity", "toggleBgm: saved to DataStore, bgmMuted=$musicOff")
}
