/*
 * Saves featureEnabled as the threeDescEnabled string, read back by loadSettings.
 * FeatureToggleCoroutine wraps it as a launchable block that reads the flag only when it runs.
 */
package admin.coroutines

import kotlinx.coroutines.CoroutineScope
import com.belrozo.demonroulette.ui.settings.SettingsActivity

private suspend fun SettingsActivity.saveThreeDescEnabled() {
    dataStoreManager.setPreference("threeDescEnabled", featureEnabled.toString())
}

/** saveThreeDescEnabled as the block that SettingsAccountClickListener launches. */
class FeatureToggleCoroutine(private val activity: SettingsActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.saveThreeDescEnabled()
}
