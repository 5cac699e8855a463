/*
 * Sends messages to Android Log under the receiver's logTag at error, info, warning or debug
 * level. logTiming appends the milliseconds elapsed since a base taken from
 * System.currentTimeMillis.
 */
package org.bravevel.scanner.extentions

import android.util.Log
import org.bravevel.scanner.base.Loggable

fun Loggable.logError(message: String, error: Throwable? = null) {
    Log.e(logTag, message, error)
}

fun Loggable.logInfo(message: String) {
    Log.i(logTag, message)
}

fun Loggable.logTiming(base: Long, message: String) {
    val timing = System.currentTimeMillis() - base
    Log.i(logTag, "$message | ${timing}ms")
}

fun Loggable.logWarning(message: String) {
    Log.w(logTag, message)
}

fun Loggable.logDebug(message: String) {
    Log.d(logTag, message)
}
