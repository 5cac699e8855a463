/*
 * Robolectric tests that start the whole app against StubServerRule's server and walk its account
 * flows by tapping visible texts. They check the navigation destination, the ACTION_VIEW intents
 * the app starts, the stored OAuth state and the server's answers. Before each test the camera is
 * installed and granted, and openApp then gets past the privacy screen. The preferences repository
 * is built from AppModule on the same application, so a test can seed what the app reads at start
 * and read back what it stores. playBrowser drives AppAuth's activities by hand wherever the app
 * starts a sign-in or sign-out request.
 */
package org.bravevel.scanner

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.airbnb.lottie.LottieCompositionFactory
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.RedirectUriReceiverActivity
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import org.bravevel.scanner.di.AppModule
import org.bravevel.scanner.di.NetworkConfigModule
import org.bravevel.scanner.di.ServiceModule
import org.bravevel.scanner.networking.RequestExecutorImpl
import org.bravevel.scanner.networking.models.RequestState
import org.bravevel.scanner.networking.models.response.ProfileInfo
import org.bravevel.scanner.networking.services.OAuthConstants
import org.bravevel.scanner.repositories.PreferencesKeys
import org.bravevel.scanner.ui.screens.subscribe.SubscriptionViewModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The account jobs (profile tab, sign-in and out, account pages, webshop, subscription, payment) on the started app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountJobsTest {
    /**
     * Serves the account pages and API under baseUrl for each test.
     */
    @get:Rule val server = StubServerRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Lazy, so it is built on first use inside a test. It reads and writes the same stored keys
     * the app uses, such as OAUTH_STATE and IS_SUBSCRIBED.
     */
    private val preferences by lazy { AppModule().providePreferencesRepository(app) }

    /**
     * Runs before every test, so each app start finds a camera with CAMERA already granted.
     */
    @Before fun camera() {
        StandInCamera.install()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * The privacy_policy_button text is the label of PrivacyScreenButtonLabels.accept; tapping it
     * leaves the privacy screen.
     */
    private fun openApp() = startApp().also { it.tap(app.getString(R.string.privacy_policy_button)) }

    private fun MainActivity.openProfile() = tap(app.getString(R.string.title_profile))

    /**
     * Takes the next started activity off the queue and returns its URL. It fails when nothing was
     * started, when the intent is not ACTION_VIEW, or when the intent has no data.
     */
    private fun nextUrl() = shadowOf(app).nextStartedActivity.also { assertEquals(Intent.ACTION_VIEW, it.action) }.dataString!!

    /**
     * The !! fails when no auth state is stored, that is, when nobody has signed in.
     */
    private fun accessToken() = AuthState.jsonDeserialize(preferences.getSyncString(PreferencesKeys.OAUTH_STATE, null)!!).accessToken

    /**
     * Returns only the HTTP status, for example 200 while the token is valid and 401 after
     * sign-out.
     */
    private fun accountInfoStatus(token: String?) = (URL(server.baseUrl + "api/account/info").openConnection() as HttpURLConnection)
        .run { setRequestProperty("Authorization", "Bearer $token"); responseCode }

    /**
     * Plays the browser for the AppAuth request the app started for a result (sign-in or end-session): AppAuth's
     * activity opens the request URL, the stand-in answers with a redirect, the app's redirect activity takes it and
     * AppAuth hands its answer back to the app.
     */
    private fun MainActivity.playBrowser(user: String? = null) {
        // The request the app started for a result, kept so that its result can be delivered at
        // the end.
        val request = shadowOf(this).nextStartedActivityForResult.intent
        // Cleared so that nextUrl below sees the browser intent the management activity starts,
        // not an older one.
        shadowOf(app).clearNextStartedActivities()
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request).setup()
        // login_hint is added with & because the request URL already has a query. With no user, as
        // for sign-out, the URL is opened as it is.
        val page = URL(nextUrl() + (user?.let { "&login_hint=$it" } ?: "")).openConnection() as HttpURLConnection
        // Not following redirects leaves the app's redirect URI readable in the Location header.
        page.instanceFollowRedirects = false
        val redirect = Uri.parse(page.getHeaderField("Location"))
        // The receiver activity forwards the redirect to AuthorizationManagementActivity; the next
        // line takes that intent off the queue.
        Robolectric.buildActivity(RedirectUriReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, redirect)).create()
        // Pausing, delivering the new intent and resuming repeats a return from the browser, after
        // which the management activity has set its result.
        management.pause().newIntent(shadowOf(app).nextStartedActivity).resume()
        // Its result code and data are handed back to the app as the answer to the original
        // request.
        shadowOf(this).receiveResult(request, shadowOf(management.get()).resultCode, shadowOf(management.get()).resultIntent)
        settle()
    }

    private fun MainActivity.signIn(user: String) {
        openProfile()
        tap(app.getString(R.string.login))
        playBrowser(user)
        assertEquals(R.id.navigation_profile_active, destination())
    }

    /** Texts of the dialogs showing (the retry dialog is a Compose dialog in its own window), laid out as on a frame. */
    private fun dialogTexts() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { dialog ->
        findView(dialog.window!!.decorView) { (it as? ViewRootForTest)?.measureAndLayoutForTest(); false }
        // The findView pass above returns false for every view, so it visits the whole tree and
        // measures and lays out each Compose root before the visible texts are read.
        UiTexts.visible(dialog.window!!.decorView)
    }

    @Test fun signedOutProfileSignsInAndTheSessionOutlivesTheApp() {
        val activity = openApp()
        activity.openProfile()
        assertEquals(R.id.navigation_profile_empty, activity.destination())
        activity.tap(app.getString(R.string.create_account))
        // Create account opens the server's account/create page.
        assertEquals(server.baseUrl + "account/create", nextUrl())
        activity.tap(app.getString(R.string.privacy_policy_link_text))
        assertEquals(app.getString(R.string.bravevel_privacy_url), nextUrl())

        activity.tap(app.getString(R.string.login))
        activity.playBrowser("jane.q.doe")
        assertEquals(R.id.navigation_profile_active, activity.destination())
        assertTrue(activity.texts().toString(), app.getString(R.string.hi_user, "Jane") in activity.texts())

        // a restarted app reads the stored auth state back: a new ProfileService gets the profile
        val billing = AppModule().provideBillingManager(preferences)
        // (AppAuth answers a token refresh on the main thread, which runs while the profile is awaited)
        fun profileAfterRestart(): RequestState<ProfileInfo> {
            // A fresh ProfileService, built the way the modules build it, that shares only the
            // stored preferences with the running app.
            val restarted = AppModule().provideProfileService(app, ServiceModule().provideWebsiteApiService(NetworkConfigModule().provideHttpClient()),
                RequestExecutorImpl(), preferences, billing)
            // getProfile runs on a pool thread because the token refresh answers on the main
            // thread; awaiting it on the main thread would never finish.
            val profile = CompletableFuture.supplyAsync { runBlocking { restarted.getProfile(true).last() } }
            // Idles the main looper in 20 ms steps until the profile arrives, which lets the
            // refresh callback run.
            while (!profile.isDone) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            return profile.get()
        }
        // This is the user who signed in above as jane.q.doe and was greeted as Jane.
        assertEquals("Jane", (profileAfterRestart() as RequestState.Success).data.firstname)

        // an expired access token is refreshed (the refresh token rotates) and the new tokens are stored for the next start
        val expired = JSONObject(preferences.getSyncString(PreferencesKeys.OAUTH_STATE, null)!!)
        // expires_at 0 makes the stored access token already expired, so the next getProfile must
        // refresh it.
        expired.getJSONObject("mLastTokenResponse").put("expires_at", 0)
        preferences.setSyncString(PreferencesKeys.OAUTH_STATE, expired.toString())
        assertTrue(profileAfterRestart() is RequestState.Success)
        // This second start must refresh with the refresh token the first one stored, so it
        // succeeds only if the rotated tokens were saved.
        assertTrue(profileAfterRestart() is RequestState.Success)
    }

    @Test fun unreachableServerOffersRetryAndRetryLoadsAgain() {
        // a signed-in user whose server can't be reached: a socket that closes every connection
        val attempts = AtomicInteger()
        // Port 0 lets the system choose a free port.
        val dead = ServerSocket(0)
        // Each accepted connection is closed at once and counted. Once the socket closes, accept
        // throws, runCatching swallows the exception and the loop ends.
        thread(isDaemon = true) { while (!dead.isClosed) runCatching { dead.accept().close(); attempts.incrementAndGet() } }
        val url = "https://127.0.0.1:${dead.localPort}/"
        val config = AuthorizationServiceConfiguration(Uri.parse(url + OAuthConstants.AUTH_URL), Uri.parse(url + OAuthConstants.TOKEN_URL))
        val state = AuthState(config).apply {
            // The access token is valid for an hour (3_600_000 ms), so the app uses it without
            // refreshing and goes straight to the unreachable server.
            update(TokenResponse.Builder(TokenRequest.Builder(config, OAuthConstants.CLIENT_ID).setGrantType("refresh_token")
                .setRefreshToken("refresh").build()).setAccessToken("access").setTokenType("Bearer")
                .setAccessTokenExpirationTime(System.currentTimeMillis() + 3_600_000).build(), null)
        }
        preferences.setSyncString(PreferencesKeys.OAUTH_STATE, state.jsonSerializeString())
        // Kept so that finally can point the app back at the stub server for the tests that
        // follow.
        val stubUrl = server.baseUrl
        System.setProperty(OAuthConstants.SERVER_URL_PROPERTY, url)
        try {
            val activity = openApp()
            activity.openProfile()
            // The profile load fails, so the tab stays on navigation_profile rather than the empty
            // or active destination.
            assertEquals(R.id.navigation_profile, activity.destination())
            assertTrue(dialogTexts().toString(), app.getString(R.string.retry_dialog_title) in dialogTexts())
            val before = attempts.get()
            assertTrue(UiTexts.tap(ShadowDialog.getLatestDialog().window!!.decorView, app.getString(R.string.retry_dialog_button)))
            activity.settle()
            // A rise in accepted connections shows that the retry button made a new request.
            assertTrue("retry made no request", attempts.get() > before)
            // The retry fails the same way, so the dialog shows again.
            assertTrue(app.getString(R.string.retry_dialog_title) in dialogTexts())
        } finally {
            System.setProperty(OAuthConstants.SERVER_URL_PROPERTY, stubUrl)
            dead.close()
        }
    }

    @Test fun signedInProfileOpensTheAccountPagesAndSignsOut() {
        val activity = openApp()
        activity.signIn("sam")
        assertTrue(activity.texts().toString(), app.getString(R.string.profile_bravevel_plus_inactive) in activity.texts())
        // Each account button must open the server page for its path with a session query
        // appended.
        for ((button, page) in listOf(
            R.string.profile_account_overview to "account",
            R.string.profile_my_orders to "account/orders",
            R.string.profile_directory to "account/addresses",
            R.string.profile_account to "account/information",
            R.string.profile_delete_account to "bravevel_customer/delete/request/",
        )) {
            activity.tap(app.getString(button))
            val url = nextUrl()
            assertTrue(url, url.startsWith(server.baseUrl + page + "?session="))
        }
        activity.tap(app.getString(R.string.profile_feedback))
        assertEquals(app.getString(R.string.feedback_url), nextUrl())
        activity.tap(app.getString(R.string.privacy_policy))
        assertEquals(app.getString(R.string.bravevel_privacy_url), nextUrl())

        val token = accessToken()
        // The token works before sign-out. The 401 afterwards shows that sign-out ended the
        // session on the server, not only in the app.
        assertEquals(200, accountInfoStatus(token))
        activity.tap(app.getString(R.string.profile_sign_out))
        activity.playBrowser()
        assertEquals(R.id.navigation_profile_empty, activity.destination())
        assertEquals(401, accountInfoStatus(token))
        assertTrue(activity.texts().toString(), app.getString(R.string.login) in activity.texts())
    }

    @Test fun plusEntryOpensTheSubscriptionScreenWhichHasNoStoreAndStaysUnpaid() {
        val activity = openApp()
        activity.signIn("sam")
        activity.tap(app.getString(R.string.profile_bravevel_plus))
        activity.settle()
        assertEquals(R.id.subscriptionFragment, activity.destination())
        // Play Billing has no store here: no subscriptions, the unavailable (retry) state, nothing purchased
        val subscription = ViewModelProvider(activity.screen())[SubscriptionViewModel::class.java]
        // Empty, not loading and in error: with the Idle purchase state checked next, this is the
        // combination for which SubscriptionScreen shows the retry dialog and hides the loader.
        assertEquals(SubscriptionViewModel.State(emptyList(), isLoading = false, error = true), subscription.state.value)
        assertEquals(SubscriptionViewModel.PurchaseNetworkState.Idle, subscription.purchaseResult.value)
        activity.onBackPressedDispatcher.onBackPressed()
        activity.settle()
        assertEquals(R.id.navigation_profile_active, activity.destination())
        assertTrue(app.getString(R.string.profile_bravevel_plus_inactive) in activity.texts())
    }

    @Test fun aUserAlreadySubscribedIsSentBackFromTheSubscriptionScreen() {
        // the stand-in never grants premium, so "subscribed" is the app's own stored flag that BillingManagerImpl reads
        preferences.setSyncBoolean(PreferencesKeys.IS_SUBSCRIBED, true)
        val activity = openApp()
        activity.navController().navigate(R.id.subscriptionFragment)
        activity.settle()
        // The app ends on the scanner destination rather than on the subscription screen.
        assertEquals(R.id.navigation_scanner, activity.destination())
    }

    @Test fun webshopLoadsTheShopSignedOutAndTheSessionShopSignedInAndScrollingHidesTheBar() {
        val activity = openApp()
        activity.tap(app.getString(R.string.title_webshop))
        // The first WebView in the window is the shop's; the same instance is checked again after
        // sign-in.
        val webView = findView(activity.window.decorView) { it is WebView } as WebView
        assertEquals(app.getString(R.string.bravevel_webshop_url), shadowOf(webView).lastLoadedUrl)

        activity.signIn("sam")
        activity.tap(app.getString(R.string.title_webshop))
        val url = shadowOf(webView).lastLoadedUrl
        // After sign-in, the same WebView loads the server's shop page with a session query.
        assertTrue(url, url.startsWith(server.baseUrl + "shop?session="))

        val bar = activity.findViewById<View>(R.id.nav_view)
        val shop = activity.screen().requireView()
        // A drag from the screen centre in five move steps 16 ms apart; with dy = -40, the finger
        // moves up 200 pixels in all.
        fun drag(dy: Float) {
            val start = SystemClock.uptimeMillis()
            val x = shop.width / 2f
            val y = shop.height / 2f
            shop.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0))
            for (step in 1..5) shop.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16, MotionEvent.ACTION_MOVE, x, y + dy * step, 0))
            shop.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, x, y + dy * 5, 0))
            activity.settle(3)
        }
        drag(-40f)
        assertEquals(View.GONE, bar.visibility)
        drag(40f)
        assertEquals(View.VISIBLE, bar.visibility)

        // the shop's view model lives as long as the activity; when it goes, so does the WebView it built
        activity.viewModelStore.clear()
        // Clearing the activity's view model store also destroys the shop's WebView.
        assertTrue(shadowOf(webView).wasDestroyCalled())
    }

    @Test fun paymentScreenShowsItsOptionsAndAnimationAndOnlyThePrivacyLinkLeadsAnywhere() {
        val activity = openApp()
        activity.navController().navigate(R.id.paymentFragment)
        activity.settle()
        val texts = activity.texts()
        assertTrue(texts.toString(), app.getString(R.string.payment_screen_title) in texts)
        // The price 19,99 must appear three times on the payment screen.
        assertEquals(texts.toString(), 3, texts.count { it == "19,99" })
        // the animation's composition loads from the app's raw resource (whether it has drawn yet depends on the
        // background load: in a run of this class alone it drew, in a full run not always, so pixels are not checked)
        assertTrue(LottieCompositionFactory.fromRawResSync(app, R.raw.premium_anim).value != null)

        // Buy and restore purchases must neither leave the payment screen nor start any activity.
        for (button in listOf(R.string.payment_screen_buy, R.string.payment_screen_restore_purchases)) {
            activity.tap(app.getString(button))
            assertEquals(R.id.paymentFragment, activity.destination())
            assertEquals(null, shadowOf(app).nextStartedActivity)
        }
        activity.tap(app.getString(R.string.payment_screen_privacy_statement))
        // The privacy statement is the one link that opens a URL.
        assertEquals(app.getString(R.string.bravevel_privacy_url), nextUrl())
    }
}
