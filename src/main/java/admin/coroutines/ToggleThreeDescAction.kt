package admin.coroutines

import kotlinx.coroutines.CoroutineScope
import com.belrozo.demonroulette.ui.settings.SettingsActivity

private suspend fun SettingsActivity.toggleThreeDesc() {
    // Saves the current featureEnabled value as is; it does not flip it.
    dataStoreManager.setPreference("threeDescEnabled", featureEnabled.toString())
}

/** toggleThreeDesc as the block that SettingsAccountClickListener launches. */
class FeatureToggleCoroutine(private val activity: SettingsActivity, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.toggleThreeDesc()
}
