package org.bravevel.scanner.networking.repositories

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import org.bravevel.scanner.networking.RequestExecutor
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.models.request.DigitizeRequest
import org.bravevel.scanner.networking.models.response.DigitizedDocumentPageDTO
import org.bravevel.scanner.networking.services.DocumentService

class DocumentRepositoryImpl @Inject constructor(
    private val documentService: DocumentService,
    private val requestExecutor: RequestExecutor
) : DocumentRepository {

    override suspend fun digitizeDocument(requestBody: DigitizeRequest): Flow<RequestState<List<DigitizedDocumentPageDTO>>> {
            // tokenRequired is false, so this call carries no authorization; the unnamed second
            // argument is null and onSuccess does no extra work.
            return requestExecutor.executeCall(
                tokenRequired = false,
                null,
                request = {
                    documentService.digitizeScans(
                        requestBody = requestBody,
                    )
                },
                onSuccess = {
                },
            )

    }
}
