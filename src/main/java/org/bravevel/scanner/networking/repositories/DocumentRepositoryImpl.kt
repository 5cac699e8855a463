/*
 * Implements DocumentRepository by passing the DocumentService digitize call to the shared
 * RequestExecutor, which turns it into the returned Flow of RequestState values.
 */
package org.bravevel.scanner.networking.repositories

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import org.bravevel.scanner.networking.RequestExecutor
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.models.request.DigitizeRequest
import org.bravevel.scanner.networking.models.response.DigitizedDocumentPageDTO
import org.bravevel.scanner.networking.services.DocumentService

/**
 * Both collaborators arrive through the injected constructor, and the class keeps no state of its
 * own.
 */
class DocumentRepositoryImpl @Inject constructor(
    private val documentService: DocumentService,
    private val requestExecutor: RequestExecutor
) : DocumentRepository {

    /**
     * The request body is captured by the serviceCall lambda, so the POST is sent only when
     * RequestExecutor invokes that lambda.
     */
    override suspend fun digitizeDocument(requestBody: DigitizeRequest): Flow<RequestState<List<DigitizedDocumentPageDTO>>> {
            // refresh is false with a null cache, so the call is always made; requestCache does no
            // extra work.
            return requestExecutor.executeCall(
                refresh = false,
                cache = null,
                serviceCall = {
                    documentService.digitizeScans(
                        requestBody = requestBody,
                    )
                },
                requestCache = {
                },
            )

    }
}
