/*
 * Serves the user's profile, subscription status, session URLs and purchase receipts from the
 * website API, behind an OAuth session held in an AppAuth AuthState. Each authenticated call first
 * runs authenticate(), which refreshes tokens when needed. Only on success does it build a request
 * through requestExecutor with a bearer header; on failure it returns a one-item Error flow. The
 * AuthState is read from preferences at construction and written back after each login, logout,
 * token refresh or token use, so it survives restarts. Profile and URL responses are kept in
 * memory fields, which are handed to the executor as cached values and updated by receipt posting
 * and the local billing fallback.
 */
package org.bravevel.scanner.networking.services

import android.content.Context
import android.content.Intent
import android.net.Uri

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException.TYPE_OAUTH_AUTHORIZATION_ERROR
import net.openid.appauth.AuthorizationException.TYPE_OAUTH_REGISTRATION_ERROR
import net.openid.appauth.AuthorizationException.TYPE_OAUTH_TOKEN_ERROR
import net.openid.appauth.AuthorizationException.TYPE_RESOURCE_SERVER_AUTHORIZATION_ERROR
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.TokenResponse

import org.bravevel.scanner.base.Loggable
import org.bravevel.scanner.billing.BillingManager
import org.bravevel.scanner.billing.SubscriptionInfo
import org.bravevel.scanner.extentions.logDebug
import org.bravevel.scanner.networking.RequestExecutor
import org.bravevel.scanner.networking.models.NetworkError
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.models.request.GenerateSessionUrlPageWrapper
import org.bravevel.scanner.networking.models.request.GenerateSessionUrlRequest
import org.bravevel.scanner.networking.models.response.AuthenticatedUrl
import org.bravevel.scanner.networking.models.response.BravevelUrls
import org.bravevel.scanner.networking.models.response.PremiumInfo
import org.bravevel.scanner.networking.models.response.PremiumMethod
import org.bravevel.scanner.networking.models.response.ProfileInfo
import org.bravevel.scanner.repositories.PreferencesKeys
import org.bravevel.scanner.repositories.PreferencesRepository
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.OAuthLogoutContractResult
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.OAuthRefreshTokenResult

class ProfileServiceImpl(
    val context: Context,
    val websiteApiService: WebsiteApiService,
    val requestExecutor: RequestExecutor,
    val preferencesRepository: PreferencesRepository,
    val billingManager: BillingManager
) : ProfileService, Loggable {

    /**
     * Set by getProfile's cache callback and cleared on logout; receipt posting and the local
     * billing fallback overwrite its premium field.
     */
    private var cachedProfile: ProfileInfo? = null
    /**
     * Filled by getBravevelUrls and never cleared in this class.
     */
    private var cachedUrls: BravevelUrls? = null
    private val authService = AuthorizationService(context)
    /**
     * A separate IO scope with its own Job, used by getSubscriptionInfo to collect the profile
     * flow outside the caller's coroutine.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)

    /**
     * Loaded during construction, so readCachedAuthState and getConfiguration run before any call.
     * Logout replaces it entirely; every other change updates it in place.
     */
    private var oAuthAuthState: AuthState = readCachedAuthState()

    override fun getCachedProfile(): ProfileInfo? = cachedProfile

    /**
     * Turns the profile flow into one answer. Loading is ignored, and Success with premium data
     * gives Subscribed with its validTill and method. Error, or Success whose premium is null,
     * falls back to getLocalSubscriptionInfo().
     */
    override suspend fun getSubscriptionInfo(): SubscriptionInfo = suspendCoroutine { cont ->
        coroutineScope.launch {
            // refresh is false, so the executor is given cachedProfile along with the call.
            getProfile(false).collect { state ->
                when (state) {
                    is RequestState.Loading -> {
                    }

                    is RequestState.Error -> {
                        cont.resume(getLocalSubscriptionInfo())
                    }

                    is RequestState.Success -> {
                        state.data.premium
                            ?.let { SubscriptionInfo.Subscribed(it.validTill, it.premiumMethod) }
                            ?.run { cont.resume(this) }
                            ?: cont.resume(getLocalSubscriptionInfo())
                    }
                }
            }
        }
    }

    /**
     * Any failure in the billing manager's Result maps to NotSubscribed instead of propagating.
     */
    private suspend fun getLocalSubscriptionInfo() =
        billingManager.getLocalSubscriptionInfo().let {
            if (it.exceptionOrNull() == null) {
                val localInfo = it.getOrThrow()
                if (SubscriptionInfo.isSubscribed(localInfo)) {
                    // When billing reports a subscription, the cached profile is marked premium
                    // with method App and no server data, so getCachedProfile reflects the local
                    // purchase. If no profile is cached, nothing changes.
                    cachedProfile?.premium = PremiumInfo(null, PremiumMethod.App.identifier)
                }
                localInfo
            } else {
                SubscriptionInfo.NotSubscribed
            }
        }

    /**
     * Folds the login response or error into the existing AuthState and saves it; getRefreshToken
     * later builds its exchange request from the stored authorization response.
     */
    override fun onAuthResult(result: OAuthRefreshTokenResult) {
        oAuthAuthState.update(result.resp, result.error)
        writeAuthStateCache()
    }

    /**
     * The result argument is not read. Any logout outcome resets to a fresh AuthState, saves it
     * and drops the cached profile, so the previous user's profile is not served.
     */
    override fun onLogoutResult(result: OAuthLogoutContractResult?) {
        oAuthAuthState = getDefaultAuthState()
        writeAuthStateCache()
        cachedProfile = null
    }

    /**
     * Builds an authorization-code flow request with the fixed client id, redirect URI and scope.
     * The context parameter is not used; authService, built from the constructor's context,
     * creates the intent.
     */
    override fun getOAuthIntent(context: Context): Intent {
        val config = getConfiguration()
        val authRequest = AuthorizationRequest.Builder(
            config,
            OAuthConstants.CLIENT_ID,
            "code",
            Uri.parse(OAuthConstants.REDIRECT_URI)
        )
            .setScope(OAuthConstants.SCOPE)
            .build()
        return authService.getAuthorizationRequestIntent(authRequest)
    }

    /**
     * Sends the current ID token as the hint; a default state after logout has none.
     */
    override fun getLogoutIntent(): Intent {
        val config = getConfiguration()
        val endSessionRequest = EndSessionRequest.Builder(config)
            .setIdTokenHint(oAuthAuthState.idToken)
            .setPostLogoutRedirectUri(Uri.parse(OAuthConstants.REDIRECT_URI))
            .build()
        return authService.getEndSessionRequestIntent(endSessionRequest)
    }

    /**
     * Exchanges the last authorization response for tokens. With no stored authorization response,
     * it fails at once with MissingAuth and sends no request.
     */
    override suspend fun getRefreshToken(): Result<TokenResponse> {
        val request = oAuthAuthState.lastAuthorizationResponse?.createTokenExchangeRequest()
            ?: return Result.failure(NetworkError.MissingAuth())

        return suspendCancellableCoroutine { continuation ->
            authService.performTokenRequest(request) { response, exception ->
                oAuthAuthState.update(response, exception)
                writeAuthStateCache()
                if (response != null) {
                    continuation.resume(Result.success(response))
                } else {
                    // The exception's detail is dropped; every failure becomes Other.
                    continuation.resume(Result.failure(NetworkError.Other()))
                }
            }
        }
    }

    /**
     * performActionWithFreshTokens refreshes the token through authService first if needed, so
     * callers receive a usable access token or a mapped failure. The state is stored again, so a
     * restart reads the refreshed tokens back.
     */
    override suspend fun authenticate(): Result<AccessTokenResult> = suspendCoroutine { continuation ->
        oAuthAuthState.performActionWithFreshTokens(authService) { accessToken, idToken, ex ->
            writeAuthStateCache()
            // Success needs both no exception and a non-null access token.
            if (ex == null && accessToken != null) {
                continuation.resume(
                    Result.success(
                        AccessTokenResult(
                            accessToken,
                            idToken
                        )
                    )
                )
            } else if (ex?.type in listOf(TYPE_OAUTH_AUTHORIZATION_ERROR, TYPE_OAUTH_TOKEN_ERROR, TYPE_RESOURCE_SERVER_AUTHORIZATION_ERROR, TYPE_OAUTH_REGISTRATION_ERROR)) {
                // These four error types mean the server rejected the grant or client, so callers
                // get NoLongerAuthenticated. Any other exception, or a missing token with no
                // exception, falls to Other below.
                continuation.resume(Result.failure(NetworkError.NoLongerAuthenticated()))
            } else {
                continuation.resume(Result.failure(NetworkError.Other()))
            }
        }
    }

    /**
     * The API is called only after authenticate succeeds, with refresh true and no cached value;
     * the body carries the page type's identifier and custom path. A failure emits Error with code
     * 0 and the cause, if it is a NetworkError.
     */
    override suspend fun generateSessionUrl(page: GenerateSessionUrlPageWrapper): Flow<RequestState<AuthenticatedUrl>> =
        authenticate().fold(
            onSuccess = {
                requestExecutor.executeCall(
                    true,
                    null,
                    serviceCall = {
                        websiteApiService.generateSessionUrl(
                            authToken = getAccessToken(),
                            body = GenerateSessionUrlRequest(
                                page = page.type.identifier,
                                path = page.customPath
                            )
                        )
                    },
                    requestCache = {}
                )
            },
            onFailure = {
                flow { emit(RequestState.Error<AuthenticatedUrl>(0, it as? NetworkError)) }
            }
        )

    /**
     * Sends the full-access purchase receipt from billing for server validation. With no receipt,
     * it emits Error with code 0 and no cause, without authenticating or calling the network.
     */
    override suspend fun postPurchaseReceipt(): Flow<RequestState<PremiumInfo?>> {
        val purchaseReceipt = billingManager.getFullAppAccessReceipt()?.toPostInAppPurchaseRequest()

        if (purchaseReceipt == null) {
            return flow { emit(RequestState.Error<PremiumInfo?>(0, null)) }
        }

        // A non-null PremiumInfo from the server replaces premium on the cached profile. An
        // authentication failure is logged, then mapped to an Error flow.
        return authenticate().fold(
            onSuccess = {
                requestExecutor.executeCall(
                    false,
                    null,
                    serviceCall = {
                        websiteApiService.postInAppPurchaseReceipt(
                            authToken = getAccessToken(),
                            body = purchaseReceipt
                        )
                    },
                    requestCache = { premiumInfo ->
                        premiumInfo?.let { cachedProfile?.premium = it }
                    }
                )
            },
            onFailure = {
                logDebug("IAP validation failed: ${it.message}")
                flow { emit(RequestState.Error<PremiumInfo?>(0, it as? NetworkError)) }
            }
        )
    }

    /**
     * Passes refresh and cachedProfile to the executor, and each delivered profile replaces the
     * cache read by getCachedProfile and getSubscriptionInfo.
     */
    override suspend fun getProfile(refresh: Boolean): Flow<RequestState<ProfileInfo>> =
        authenticate().fold(
            onSuccess = {
                requestExecutor.executeCall(
                    refresh,
                    cachedProfile,
                    serviceCall = { websiteApiService.getProfileInfo(getAccessToken()) },
                    requestCache = {
                        cachedProfile = it
                    }
                )
            },
            onFailure = {
                flow { emit(RequestState.Error<ProfileInfo>(0, it as? NetworkError)) }
            }
        )

    /**
     * The only call here that needs no authentication; cachedUrls is passed in as the cached value
     * and replaced with each loaded response.
     */
    override suspend fun getBravevelUrls(): Flow<RequestState<BravevelUrls>> =
        requestExecutor.executeCall<BravevelUrls>(
            false,
            cachedUrls,
            serviceCall = { websiteApiService.getBravevelUrls() },
            requestCache = { cachedUrls = it }
        )

    /**
     * Ends the session on the server with the current token; local AuthState is reset separately
     * by onLogoutResult.
     */
    override suspend fun logout(): Flow<RequestState<Unit>> =
        authenticate().fold(
            onSuccess = {
                requestExecutor.executeCall<Unit>(
                    false,
                    null,
                    serviceCall = { websiteApiService.logout(getAccessToken()) },
                    requestCache = {}
                )
            },
            onFailure = {
                flow { emit(RequestState.Error<Unit>(0, it as? NetworkError)) }
            }
        )

    /**
     * Read when the service call lambda runs, so it picks up the token that authenticate has just
     * refreshed.
     */
    private fun getAccessToken() = oAuthAuthState.accessToken?.let { "Bearer $it" }.orEmpty()

    /**
     * Restores the JSON saved by writeAuthStateCache under OAUTH_STATE; if nothing is stored, it
     * starts from the default state with no tokens.
     */
    private fun readCachedAuthState(): AuthState {
        return preferencesRepository.getSyncString(PreferencesKeys.OAUTH_STATE, null)
            ?.let { AuthState.jsonDeserialize(it)!! } ?: getDefaultAuthState()
    }

    /**
     * A fresh state holding only the endpoint configuration.
     */
    private fun getDefaultAuthState() = AuthState(getConfiguration())

    /**
     * Each endpoint is BASE_URL plus its path; the null slot is the registration endpoint, and the
     * last is the end-session endpoint that getLogoutIntent relies on.
     */
    private fun getConfiguration() = AuthorizationServiceConfiguration(
        Uri.parse(OAuthConstants.BASE_URL + OAuthConstants.AUTH_URL), // authorization endpoint
        Uri.parse(OAuthConstants.BASE_URL + OAuthConstants.TOKEN_URL), // token endpoint
        null,
        Uri.parse(OAuthConstants.BASE_URL + OAuthConstants.LOGOUT_URL)
    )

    /**
     * Overwrites the stored JSON with the whole current state so the next readCachedAuthState sees
     * every change.
     */
    private fun writeAuthStateCache() {
        preferencesRepository.setSyncString(PreferencesKeys.OAUTH_STATE, oAuthAuthState.jsonSerializeString())
    }
}
