package admin.coroutines

import kotlinx.coroutines.CoroutineScope
import android.util.Log
import com.belrozo.demonroulette.ui.settings.SettingsActivity

private suspend fun SettingsActivity.toggleBgm() {
    // Saves the current musicOff value as is; it does not flip it.
    dataStoreManager.setPreference("bgmMuted", musicOff.toString())
    Log.d("SettingsActivity", "toggleBgm: saved to DataStore, bgmMuted=$musicOff")
}

/** toggleBgm as the block that AdminCloseListener launches. */
class BgmToggleCoroutine(private val activity: SettingsActivity, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.toggleBgm()
}
