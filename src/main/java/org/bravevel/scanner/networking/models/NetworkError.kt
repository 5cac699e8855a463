/*
 * Models network failures as a sealed exception hierarchy in which each subtype fixes a message
 * and whether the user must authenticate again. parse maps any thrown failure to NoInternet or
 * Other.
 */
package org.bravevel.scanner.networking.models

import java.io.IOException
import java.net.UnknownHostException

sealed class NetworkError private constructor(
    override val message: String,
    val needsNewAuthentication: Boolean
) : Exception(message) {

    class NoInternet : NetworkError(
        "No internet",
        false
    )

    class MissingAuth : NetworkError(
        "Missing auth",
        true
    )

    class NoLongerAuthenticated : NetworkError(
        "Not authenticated",
        true
    )

    class Other : NetworkError(
        "Other issue",
        false
    )

    companion object {
        /**
         * A throwable whose cause is an IOException counts as NoInternet, while a bare IOException
         * with no cause becomes Other.
         */
        fun parse(error: Throwable): NetworkError {
            return if (error.isNoInternetError()) {
                NoInternet()
            } else {
                Other()
            }
        }

        /**
         * A failed host lookup, thrown directly or as the cause, or an IOException cause means no
         * internet.
         */
        private fun Throwable.isNoInternetError(): Boolean {
            return this is UnknownHostException || cause is UnknownHostException || cause is IOException
        }
    }
}
