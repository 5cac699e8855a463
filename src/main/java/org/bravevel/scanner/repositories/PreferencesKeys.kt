package org.bravevel.scanner.repositories

import androidx.datastore.preferences.core.booleanKey
import androidx.datastore.preferences.core.intKey
import androidx.datastore.preferences.core.stringKey

/**
 * Key names are the stored identifiers, so renaming one loses saved values. The Sync and Backup
 * methods reuse these names.
 */
object PreferencesKeys {
    val ACCEPTED_PRIVACY_POLICY = booleanKey("accepted_privacy_policy")
    val COMPLETED_SURVEY = booleanKey("completed_survey")
    val EDITOR_TUTORIAL_COMPLETED = booleanKey("editor_tutorial_completed")
    val HIDE_ANY_DRAWINGS_DIALOG = booleanKey("hide_any_drawings_dialog")
    val OAUTH_STATE = stringKey("oauth_state")
    val IS_SUBSCRIBED = booleanKey("key_is_subscribed")
    val FREE_SCANS_LEFT = intKey("free_scans_left")

}
