/*
 * Declares the digitizing contract: a request body goes in and a Flow of request states carrying
 * the digitized pages comes out.
 */
package org.bravevel.scanner.networking.repositories

import kotlinx.coroutines.flow.Flow
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.models.request.DigitizeRequest
import org.bravevel.scanner.networking.models.response.DigitizedDocumentPageDTO

interface DocumentRepository {

    suspend fun digitizeDocument(
        requestBody: DigitizeRequest
    ): Flow<RequestState<List<DigitizedDocumentPageDTO>>>
}
