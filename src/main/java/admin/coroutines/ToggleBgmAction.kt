/*
 * Saves whatever musicOff holds when the block runs as the bgmMuted string and logs it.
 * BgmToggleCoroutine wraps this as a launchable block, so the flag must be flipped before
 * launching.
 */
package admin.coroutines

import kotlinx.coroutines.CoroutineScope
import android.util.Log
import com.belrozo.demonroulette.ui.settings.SettingsActivity

private suspend fun SettingsActivity.saveBgmMuted() {
    dataStoreManager.setPreference("bgmMuted", musicOff.toString())
    Log.d("SettingsActivity", "toggleBgm: saved to DataStore, bgmMuted=$musicOff")
}

/** saveBgmMuted as the block that SettingsClickListener launches. */
class BgmToggleCoroutine(private val activity: SettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.saveBgmMuted()
}
