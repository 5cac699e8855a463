/*
 * Describes one step of a request: loading, a value, or a code with an optional NetworkError.
 */
package org.bravevel.scanner.networking.models

sealed class RequestState<T> {
    class Loading<T> : RequestState<T>()
    data class Success<T>(val data: T) : RequestState<T>()
    data class Error<T>(
        val code: Int,
        val networkError: NetworkError?
    ) : RequestState<T>()
}
