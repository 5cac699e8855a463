/*
 * Forwards analytics events to Firebase Analytics and writes each one to the debug log first. The
 * Map overload copies parameters into a Bundle and hands it to the Bundle overload, which lets
 * first_interaction through at most once per instance.
 */
package org.bravevel.scanner.utils

import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

class AnalyticsManager @Inject constructor(
    private val firebaseAnalytics: FirebaseAnalytics
) {

    /**
     * This flag is held in memory only, so a new instance sends first_interaction again.
     */
    private var firstInteractionLogged = false

    fun log(key: String, bundle: Bundle) {
        // The first-interaction event is sent only once per instance
        if (isFirstInteractionLog(key)) {
            if (firstInteractionLogged) return
            firstInteractionLogged = true
        }
        Log.d(LOG_TAG, "Sent event: $key with $bundle")
        firebaseAnalytics.logEvent(key, bundle)
    }

    fun log(key: String, params: Map<String, Any>? = null) {
        val bundle = Bundle()
        params?.forEach {
            val valueKey = it.key
            with(it.value) {
                // Only Int, String and Double values are put into the bundle, and values of other
                // types, such as Long or Boolean, are skipped.
                if (this is Int) bundle.putInt(valueKey, this)
                if (this is String) bundle.putString(valueKey, this)
                if (this is Double) bundle.putDouble(valueKey, this)
            }
        }
        log(key, bundle)
    }

    private fun isFirstInteractionLog(key: String) =
        key == AnalyticKeys.firstInteraction


    companion object {
        const val LOG_TAG = "Analytics"
    }
}
