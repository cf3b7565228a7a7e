/*
 * As a suspend function type, an instance can be passed straight to edit, and each run replaces
 * any earlier value under FRIEND_ID_KEY.
 */
package datastore

import androidx.datastore.preferences.core.MutablePreferences

/** Edit block for dataStore.edit that stores the friend ID. */
class SaveFriendIdAction(private val friendId: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        prefs[PreferenceStore.FRIEND_ID_KEY] = friendId
    }
}
