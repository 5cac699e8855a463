/*
 * Defines typed preference keys. PreferencesRepository uses them in DataStore, and uses their
 * names as SharedPreferences keys, so each name labels separate values in each store.
 */
package org.bravevel.scanner.repositories

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

object PreferencesKeys {
    val ACCEPTED_PRIVACY_POLICY = booleanPreferencesKey("accepted_privacy_policy")
    val COMPLETED_SURVEY = booleanPreferencesKey("completed_survey")
    val EDITOR_TUTORIAL_COMPLETED = booleanPreferencesKey("editor_tutorial_completed")
    val HIDE_ANY_DRAWINGS_DIALOG = booleanPreferencesKey("hide_any_drawings_dialog")
    val OAUTH_STATE = stringPreferencesKey("oauth_state")
    val IS_SUBSCRIBED = booleanPreferencesKey("key_is_subscribed")
    /**
     * Read and written only through the repository's backed-up SharedPreferences int methods.
     */
    val FREE_SCANS_LEFT = intPreferencesKey("free_scans_left")

}
