/*
 * Retrofit interface for the website API. Account info, session URL generation, purchase receipts
 * and logout each take the caller's Authorization header. The general URLs call sends no
 * Authorization header. Each method returns a Retrofit Response, leaving status and body checks to
 * the caller.
 */
package org.bravevel.scanner.networking.services

import org.bravevel.scanner.networking.models.request.GenerateSessionUrlRequest
import org.bravevel.scanner.networking.models.request.PostInAppPurchaseRequest
import org.bravevel.scanner.networking.models.response.AuthenticatedUrl
import org.bravevel.scanner.networking.models.response.BravevelUrls
import org.bravevel.scanner.networking.models.response.PremiumInfo
import org.bravevel.scanner.networking.models.response.ProfileInfo
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface WebsiteApiService {

    /**
     * Retrofit sends the Authorization value exactly as passed, so the caller must add any scheme
     * prefix the server expects.
     */
    @GET("api/account/info")
    suspend fun getProfileInfo(
        @Header("Authorization") authToken: String
    ): Response<ProfileInfo>

    @POST("api/website/generate-session-url")
    suspend fun generateSessionUrl(
        @Header("Authorization") authToken: String,
        @Body body: GenerateSessionUrlRequest
    ): Response<AuthenticatedUrl>

    @GET("api/general/urls")
    suspend fun getBravevelUrls(): Response<BravevelUrls>

    /**
     * The body type is nullable, so a successful response may carry no PremiumInfo.
     */
    @POST("api/account/premium/in-app-purchase")
    suspend fun postInAppPurchaseReceipt(
        @Header("Authorization") authToken: String,
        @Body body: PostInAppPurchaseRequest
    ): Response<PremiumInfo?>

    /**
     * The body type is Unit, so callers can act only on the response status.
     */
    @POST("api/logout")
    suspend fun logout(
        @Header("Authorization") authToken: String,
    ): Response<Unit>
}
