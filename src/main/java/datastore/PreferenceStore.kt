/*
 * Persists login credentials, profile fields and a server choice as string entries in the
 * context's DataStore preferences. The flows re-emit on every change to the stored data, while the
 * get functions read a single snapshot through first(). Each save runs as one edit transaction.
 */
package datastore

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * PreferenceStore — Android implementation backed by DataStore Preferences.
 */
class PreferenceStore(val context: Context) {

    companion object {
        val TOKEN_KEY = stringPreferencesKey("token")
        val REFRESH_TOKEN_KEY = stringPreferencesKey("refresh_token")
        val ACCOUNT_KEY = stringPreferencesKey("account")
        val NICKNAME_KEY = stringPreferencesKey("nickname")
        val FRIEND_ID_KEY = stringPreferencesKey("friend_id")
        val SERVER_INDEX_KEY = stringPreferencesKey("server_index")
    }

    val tokenFlow: Flow<String?> = context.dataStore.data.map { it[TOKEN_KEY] }
    val accountFlow: Flow<String?> = context.dataStore.data.map { it[ACCOUNT_KEY] }
    val nicknameFlow: Flow<String?> = context.dataStore.data.map { it[NICKNAME_KEY] }
    val friendIdFlow: Flow<String?> = context.dataStore.data.map { it[FRIEND_ID_KEY] }
    /**
     * The index is stored as text, so a missing or non-numeric value such as "abc" yields 0.
     */
    val serverIndexFlow: Flow<Int> = context.dataStore.data.map { prefs ->
        prefs[SERVER_INDEX_KEY]?.toIntOrNull() ?: 0
    }

    /**
     * Suspends until the first snapshot is available and returns null if the key was never
     * written.
     */
    suspend fun getToken(): String? = context.dataStore.data.first()[TOKEN_KEY]
    suspend fun getRefreshToken(): String? = context.dataStore.data.first()[REFRESH_TOKEN_KEY]
    suspend fun getAccount(): String? = context.dataStore.data.first()[ACCOUNT_KEY]
    suspend fun getNickname(): String? = context.dataStore.data.first()[NICKNAME_KEY]

    suspend fun saveAuth(token: String, account: String, nickname: String, refreshToken: String) {
        context.dataStore.edit { prefs ->
            prefs[TOKEN_KEY] = token
            prefs[ACCOUNT_KEY] = account
            prefs[NICKNAME_KEY] = nickname
            // An empty refresh token keeps any previously stored one, while the other three fields
            // are always overwritten in the same edit.
            if (refreshToken.isNotEmpty()) prefs[REFRESH_TOKEN_KEY] = refreshToken
        }
    }

    suspend fun saveNickname(nickname: String) {
        context.dataStore.edit { it[NICKNAME_KEY] = nickname }
    }

    suspend fun saveFriendId(friendId: String) {
        context.dataStore.edit { it[FRIEND_ID_KEY] = friendId }
    }

    suspend fun saveServerIndex(index: Int) {
        // Written as decimal text so that serverIndexFlow can parse it back, e.g. 2 becomes "2".
        context.dataStore.edit { it[SERVER_INDEX_KEY] = index.toString() }
    }

    /**
     * Builds a key from any name, so a name such as "token" overwrites the same entry that
     * saveAuth writes.
     */
    suspend fun setPreference(key: String, value: String) {
        context.dataStore.edit { prefs ->
            prefs[stringPreferencesKey(key)] = value
        }
    }

    /**
     * Keys come back as their names and every value goes through toString, so non-string entries
     * also appear as text.
     */
    suspend fun getPreferences(): Map<String, String> {
        // All stored preferences, keyed by name, with values as strings
        return context.dataStore.data.map { prefs ->
            prefs.asMap().mapKeys { it.key.name }
                .mapValues { it.value.toString() }
        }.first()
    }
}
