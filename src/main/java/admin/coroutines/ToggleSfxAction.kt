package admin.coroutines

import kotlinx.coroutines.CoroutineScope
import com.belrozo.demonroulette.ui.settings.SettingsActivity

private suspend fun SettingsActivity.toggleSfx() {
    // Saves the current soundEffectsOff value as is; it does not flip it.
    dataStoreManager.setPreference("sfxMuted", soundEffectsOff.toString())
}

/** toggleSfx as the block that SettingsOptionClickListener launches. */
class SfxToggleCoroutine(private val activity: SettingsActivity, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.toggleSfx()
}
