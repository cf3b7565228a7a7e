/*
 * Saves soundEffectsOff as the sfxMuted string, read back by loadSettings. SfxToggleCoroutine
 * wraps it as a launchable block that reads the flag only when it runs.
 */
package admin.coroutines

import kotlinx.coroutines.CoroutineScope
import com.belrozo.demonroulette.ui.settings.SettingsActivity

private suspend fun SettingsActivity.saveSfxMuted() {
    dataStoreManager.setPreference("sfxMuted", soundEffectsOff.toString())
}

/** saveSfxMuted as the block that SettingsOptionClickListener launches. */
class SfxToggleCoroutine(private val activity: SettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.saveSfxMuted()
}
