/*
 * Writes a chosen server index into the DataStore, then makes it the in-memory current index.
 * ServerSwitchCoroutine wraps that call as a suspend block taking a CoroutineScope, which it
 * ignores, so a listener can launch it.
 */
package admin.coroutines

import kotlinx.coroutines.CoroutineScope
import androidx.datastore.preferences.core.edit
import com.belrozo.demonroulette.ui.settings.SettingsActivity
import datastore.PreferenceStore
import datastore.dataStore
import server.ServerList

internal suspend fun SettingsActivity.persistServerIndex(serverIndex: Int) {
    dataStoreManager.context.dataStore.edit { preferences ->
        preferences[PreferenceStore.SERVER_INDEX_KEY] = serverIndex.toString()
    }
    // Set only after the edit returns, so a failing write leaves the current index unchanged.
    ServerList.currentIndex = serverIndex
}

/** persistServerIndex as the block that ChoiceDialogClickListener launches. */
class ServerSwitchCoroutine(private val activity: SettingsActivity, private val serverIndex: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.persistServerIndex(serverIndex)
}
