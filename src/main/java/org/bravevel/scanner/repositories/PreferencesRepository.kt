/*
 * Wraps three preference stores behind one API. DataStore holds booleans and strings, read as
 * Flows that re-emit on change and written with suspending edits. One SharedPreferences gives
 * synchronous string and boolean access, and a second, backed-up one holds ints. The Sync and
 * Backup methods store under the DataStore key's name, so a key written through one path is not
 * seen through another.
 */
package org.bravevel.scanner.repositories

import android.content.SharedPreferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PreferencesRepository(
    private val dataStore: DataStore<Preferences>,
    private val sharedPreferences: SharedPreferences,
    private val backedUpSharedPreferences: SharedPreferences,
) {
    suspend fun saveBoolean(preferenceKey: Preferences.Key<Boolean>, value: Boolean) {
        // The edit runs as one suspending transaction and returns once the new value is stored.
        dataStore.edit { preferences ->
            preferences[preferenceKey] = value
        }
    }

    fun getBoolean(
        preferenceKey: Preferences.Key<Boolean>,
        defaultValue: Boolean = false
    ): Flow<Boolean> {
        // Emits defaultValue whenever the key is absent, so collectors never see null.
        return dataStore.data
            .map { preferences ->
                preferences[preferenceKey] ?: defaultValue
            }
    }

    suspend fun saveString(preferenceKey: Preferences.Key<String>, value: String) {
        dataStore.edit { preferences ->
            preferences[preferenceKey] = value
        }
    }

    fun getString(preferenceKey: Preferences.Key<String>, defaultValue: String? = null): Flow<String?> {
        return dataStore.data
            .map { preferences ->
                preferences[preferenceKey] ?: defaultValue
            }
    }

    /**
     * getString can still return null, so the elvis falls back to defaultValue again.
     */
    fun getSyncString(key: Preferences.Key<String>, defaultValue: String?): String? =
        sharedPreferences.getString(key.name, defaultValue) ?: defaultValue

    fun setSyncString(key: Preferences.Key<String>, value: String?) {
        // apply updates memory at once and writes to disk in the background; a null value removes
        // the key.
        sharedPreferences.edit().putString(key.name, value).apply()
    }

    fun getSyncBoolean(key: Preferences.Key<Boolean>, defaultValue: Boolean): Boolean =
        sharedPreferences.getBoolean(key.name, defaultValue)

    fun setSyncBoolean(key: Preferences.Key<Boolean>, value: Boolean) {
        sharedPreferences.edit().putBoolean(key.name, value).apply()
    }

    fun getBackupInt(key: Preferences.Key<Int>, defaultValue: Int): Int =
        backedUpSharedPreferences.getInt(key.name, defaultValue)

    fun setBackupInt(key: Preferences.Key<Int>, value: Int) {
        backedUpSharedPreferences.edit().putInt(key.name, value).apply()
    }
}
