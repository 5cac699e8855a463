/*
 * Runs the app's account and digitize services, built from its Dagger modules, against the server
 * that StubServerRule starts. signIn walks the OAuth code flow end to end. It takes the
 * authorization request from the app's sign-in intent, asks the server to log in without following
 * the redirect, and checks that the redirect would reach AppAuth's receiver. It then hands the
 * result to the service and waits for the token exchange. The tests then call the profile, session
 * URL and digitize endpoints and check their answers.
 */
package org.bravevel.scanner.networking

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.RedirectUriReceiverActivity
import okhttp3.Request
import org.bravevel.scanner.StubServerRule
import org.bravevel.scanner.di.AppModule
import org.bravevel.scanner.di.NetworkConfigModule
import org.bravevel.scanner.di.ServiceModule
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.models.request.DigitizeRequest
import org.bravevel.scanner.networking.models.request.GenerateSessionUrlPage
import org.bravevel.scanner.networking.models.request.GenerateSessionUrlPageWrapper
import org.bravevel.scanner.networking.models.request.ImageData
import org.bravevel.scanner.networking.repositories.DocumentRepositoryImpl
import org.bravevel.scanner.networking.services.ProfileService
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.OAuthRefreshTokenResult
import org.bravevel.scanner.utils.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The account and digitize services, built as the app's Dagger modules build them, against the stand-in server. */
@RunWith(AndroidJUnit4::class)
class ServerServicesTest {
    /**
     * Runs before each test, so the server URL, trust store and browser are in place before any
     * service is built.
     */
    @get:Rule
    val server = StubServerRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The client is lazy so that it is built after the rule has set the trust store properties,
     * which OkHttp reads for each new client.
     */
    private val httpClient by lazy { NetworkConfigModule().provideHttpClient() }

    /**
     * Each call builds fresh preferences and a fresh service, wired with the website API service,
     * an executor, the preferences and the billing manager.
     */
    private fun profileService(): ProfileService {
        val appModule = AppModule()
        val preferences = appModule.providePreferencesRepository(context)
        return appModule.provideProfileService(context, ServiceModule().provideWebsiteApiService(httpClient),
            RequestExecutorImpl(), preferences, appModule.provideBillingManager(preferences))
    }

    /** Signs [user] in as the profile screen does (ProfileEmptyViewModel.onAuthResult, tryLogin); the test plays the browser. */
    private suspend fun signIn(profileService: ProfileService, user: String) = coroutineScope {
        // The intent's authRequest extra holds the serialized AuthorizationRequest that would go
        // to the browser.
        val request = AuthorizationRequest.jsonDeserialize(profileService.getOAuthIntent(context).getStringExtra("authRequest")!!)
        // login_hint passes the given user name to the authorization endpoint.
        val login = Request.Builder().url("${request.toUri()}&login_hint=$user").build()
        // Redirects are not followed, so the Location header, which is the redirect URI that
        // AppAuth parses into a response, can be read.
        val redirect = Uri.parse(httpClient.newBuilder().followRedirects(false).build().newCall(login).execute()
            .use { it.header("Location")!! })
        val receivers = context.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_VIEW, redirect).addCategory(Intent.CATEGORY_BROWSABLE), 0)
        // Checks that the manifest routes the redirect to RedirectUriReceiverActivity, as it would
        // for a real browser.
        assertTrue(receivers.any { it.activityInfo.name == RedirectUriReceiverActivity::class.java.name })
        profileService.onAuthResult(OAuthRefreshTokenResult(AuthorizationResponse.Builder(request).fromUri(redirect).build(), null))
        // AppAuth answers on the main looper
        val token = async { profileService.getRefreshToken() }
        // Each pass runs the pending main-looper tasks, then suspends for 10 ms so the async block
        // can resume. Without idling, the token would never arrive.
        while (!token.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            delay(10)
        }
        assertTrue(token.await().isSuccess)
    }

    @Test
    fun signedOutProfileAsksForSignIn() = runBlocking {
        // With no sign-in, the error must ask for a new authentication.
        val state = profileService().getProfile(true).last()
        assertTrue((state as RequestState.Error).networkError!!.needsNewAuthentication)
    }

    @Test
    fun signInGivesThatUsersProfile() = runBlocking {
        val profileService = profileService()
        signIn(profileService, "jane.q.doe")
        // The profile must be the one for the user named in the hint.
        val profile = (profileService.getProfile(true).last() as RequestState.Success).data
        assertEquals(listOf("Jane", "Q", "Doe"), listOf(profile.firstname, profile.middlename, profile.lastname))
    }

    @Test
    fun sessionUrlIsForThePage() = runBlocking {
        val profileService = profileService()
        signIn(profileService, "user")
        val page = GenerateSessionUrlPageWrapper(GenerateSessionUrlPage.accountOrders)
        val url = (profileService.generateSessionUrl(page).last() as RequestState.Success).data.url
        // The URL must be the server's account orders page with a query string. The URL is passed
        // as the failure message.
        assertTrue(url, url.startsWith(server.baseUrl + "account/orders?"))
    }

    /**
     * NATIVE graphics mode makes Robolectric really draw and encode the bitmap, so the JPEG
     * contains the text.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun digitizeReadsThePrintedWords() = runBlocking {
        val bitmap = Bitmap.createBitmap(1400, 300, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.WHITE)
            // drawText's y is the baseline, so 200 with a text size of 140 keeps the letters
            // inside the 300 px height.
            drawText("SCAN THIS PAGE", 60f, 200f, Paint().apply { color = Color.BLACK; textSize = 140f })
        }
        val file = File(context.cacheDir, "page.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // One image with index 0 is sent, so exactly one digitized page is expected back.
        val request = DigitizeRequest(listOf(ImageData(0, FileUtil.convertFileToBase64(Uri.fromFile(file), context.contentResolver))))
        // This service is built on the Retrofit that NetworkConfigModule provides, not on the
        // website API service.
        val documentService = ServiceModule().provideDocumentService(NetworkConfigModule().provideRetrofit(context, httpClient))
        val pages = (DocumentRepositoryImpl(documentService, RequestExecutorImpl()).digitizeDocument(request).last()
            as RequestState.Success).data
        // The text is trimmed so that only the words are compared, not any whitespace around them.
        assertEquals("SCAN THIS PAGE", pages.single().getDigitizedText()?.trim())
    }
}
