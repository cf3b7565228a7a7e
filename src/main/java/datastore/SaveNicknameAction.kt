/*
 * Passed to edit as its transform. Within that transaction it replaces whatever NICKNAME_KEY held
 * before.
 */
package datastore

import androidx.datastore.preferences.core.MutablePreferences

/** Edit block for dataStore.edit that stores the nickname. */
class SaveNicknameAction(private val nickname: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[PreferenceStore.NICKNAME_KEY] = nickname
    }
}
