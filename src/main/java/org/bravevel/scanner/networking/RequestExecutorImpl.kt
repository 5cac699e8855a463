/*
 * Runs a Retrofit call as a cold flow on the IO dispatcher, serving a non-null cache instead
 * unless refresh is set. Otherwise it emits Loading, then exactly one final state: Success with
 * the body, or Error with an HTTP code (0 for thrown non-TLS failures) and an optional
 * NetworkError.
 */
package org.bravevel.scanner.networking

import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.bravevel.scanner.networking.models.NetworkError
import org.bravevel.scanner.networking.models.RequestState
import retrofit2.Response
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

class RequestExecutorImpl @Inject constructor(
) : RequestExecutor {
    override fun <DataType> executeCall(
        refresh: Boolean,
        cache: DataType?,
        serviceCall: suspend () -> Response<DataType>,
        requestCache: (DataType) -> Unit
    ): Flow<RequestState<DataType>> {
        return flow<RequestState<DataType>> {
            // With refresh false and a non-null cache, the collector gets one Success and neither
            // serviceCall nor requestCache is invoked.
            if (!refresh && cache != null) {
                emit(RequestState.Success(cache))
                return@flow
            }

            emit(RequestState.Loading<DataType>())

            val response = try {
                serviceCall.invoke()
            } catch (e: Throwable) {
                // TLS failures have their own error state; a failed host lookup, like any other
                // failure, is parsed (as no internet)
                when (e) {
                    is UnknownHostException -> {
                        emit(RequestState.Error<DataType>(0, NetworkError.parse(e)))
                    }

                    is SSLHandshakeException, is SSLPeerUnverifiedException -> {
                        // TLS failures carry code 408 and a null NetworkError, so there is no
                        // needsNewAuthentication flag to read.
                        emit(RequestState.Error<DataType>(408, null))
                    }

                    else -> emit(RequestState.Error<DataType>(0, NetworkError.parse(e)))
                }

                return@flow
            }

            if (!response.isSuccessful) {
                when (response.code()) {
                    // Codes 401 to 403 map to NoLongerAuthenticated, whose needsNewAuthentication
                    // is true; a 500, for example, falls to the else branch with a null error.
                    401, 402, 403 -> {
                        emit(
                            RequestState.Error<DataType>(
                                response.code(),
                                NetworkError.NoLongerAuthenticated()
                            )
                        )
                    }

                    else -> emit(RequestState.Error<DataType>(response.code(), null))
                }
                return@flow
            }

            val body = response.body()
            if (body != null) {
                // The cache is written before Success is emitted, so it is updated even if the
                // collector stops at this value.
                requestCache.invoke(body)
                emit(RequestState.Success(body))
            } else {
                // A successful response without a body, such as a 204, becomes Error carrying that
                // success code.
                emit(RequestState.Error<DataType>(response.code(), null))
            }
        }.flowOn(Dispatchers.IO)
    }
}
