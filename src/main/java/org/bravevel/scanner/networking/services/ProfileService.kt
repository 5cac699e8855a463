/*
 * Declares the account side of the app: AppAuth token refresh, sign-in and logout intents with
 * their result callbacks, and profile, session URL, general URL, subscription and purchase receipt
 * operations. Network-backed operations emit RequestState values through a Flow, while the token
 * calls return a Kotlin Result.
 */
package org.bravevel.scanner.networking.services

import android.content.Context
import android.content.Intent
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import net.openid.appauth.TokenResponse
import org.bravevel.scanner.billing.SubscriptionInfo
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.models.request.GenerateSessionUrlPageWrapper
import org.bravevel.scanner.networking.models.response.AuthenticatedUrl
import org.bravevel.scanner.networking.models.response.BravevelUrls
import org.bravevel.scanner.networking.models.response.PremiumInfo
import org.bravevel.scanner.networking.models.response.ProfileInfo
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.OAuthLogoutContractResult
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.OAuthRefreshTokenResult

interface ProfileService {

    /**
     * Returns a Kotlin Result, so a failed refresh comes back as a value the caller must check.
     */
    suspend fun getRefreshToken(): Result<TokenResponse>
    fun onAuthResult(result: OAuthRefreshTokenResult)

    fun getLogoutIntent(): Intent
    /**
     * Takes a nullable result, so implementations must handle a logout flow that produced no
     * result.
     */
    fun onLogoutResult(result: OAuthLogoutContractResult?)

    suspend fun authenticate(): Result<AccessTokenResult>

    fun getOAuthIntent(context: Context): Intent
    suspend fun getProfile(refresh: Boolean): Flow<RequestState<ProfileInfo>>
    suspend fun generateSessionUrl(page: GenerateSessionUrlPageWrapper): Flow<RequestState<AuthenticatedUrl>>
    suspend fun getBravevelUrls(): Flow<RequestState<BravevelUrls>>
    /**
     * Not a suspend function, so it can be called outside a coroutine, and null means no profile
     * is available.
     */
    fun getCachedProfile(): ProfileInfo?
    suspend fun getSubscriptionInfo(): SubscriptionInfo?
    suspend fun postPurchaseReceipt(): Flow<RequestState<PremiumInfo?>>
    suspend fun logout(): Flow<RequestState<Unit>>
}
