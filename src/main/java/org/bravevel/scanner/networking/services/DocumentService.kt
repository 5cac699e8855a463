/*
 * Retrofit endpoint that POSTs a digitize request as the body and returns the digitized pages
 * wrapped in a Response.
 */
package org.bravevel.scanner.networking.services

import org.bravevel.scanner.networking.models.request.DigitizeRequest
import org.bravevel.scanner.networking.models.response.DigitizedDocumentPageDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface DocumentService {
    @POST("digitizeScans")
    suspend fun digitizeScans(
        @Body requestBody: DigitizeRequest
    ): Response<List<DigitizedDocumentPageDTO>>
}
