/*
 * Gives every Context in the process the same Preferences DataStore. It is built lazily on first
 * use, from the file named settings, and cached per application context.
 */
package datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import java.util.WeakHashMap

/**
 * Weak keys let the entry go once its application context is no longer referenced.
 */
private val stores = WeakHashMap<Context, DataStore<Preferences>>()

/**
 * The app's one preferences file, read and written through [PreferenceStore]: one store for each
 * application instance (a host that starts the application anew gets a new store).
 */
val Context.dataStore: DataStore<Preferences>
    get() = synchronized(stores) {
        // Keying on applicationContext maps activities and services to one store. The lock keeps
        // two threads from building two stores for the same file, which DataStore rejects.
        stores.getOrPut(applicationContext) {
            PreferenceDataStoreFactory.create { applicationContext.preferencesDataStoreFile("settings") }
        }
    }
