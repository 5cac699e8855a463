/*
 * Declares one generic operation that turns an optional cached value and a Retrofit call into a
 * stream of request states.
 */
package org.bravevel.scanner.networking

import kotlinx.coroutines.flow.Flow
import org.bravevel.scanner.networking.models.RequestState
import retrofit2.Response

interface RequestExecutor {
    fun <DataType> executeCall(
        refresh: Boolean,
        cache: DataType?,
        serviceCall: suspend () -> Response<DataType>,
        requestCache: (DataType) -> Unit
    ): Flow<RequestState<DataType>>
}
