package admin.coroutines

import androidx.datastore.preferences.core.edit
import com.belrozo.demonroulette.ui.settings.SettingsActivity
import datastore.PreferenceStore
import datastore.dataStore
import server.ServerList

internal suspend fun SettingsActivity.persistServerIndex(serverIndex: Int) {
    dataStoreManager.context.dataStore.edit { preferences ->
        preferences[PreferenceStore.SERVER_INDEX_KEY] = serverIndex
    }
    // Set only after the DataStore edit completes, so a failed write leaves the selection
    // unchanged.
    ServerList.selectedIndex = serverIndex
}
