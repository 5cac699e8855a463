/*
 * Builds the onboarding, profile and subscription view models from the app's own DI modules, so
 * networking, preferences and billing are the production classes, and the account server comes
 * from StubServerRule. LiveData results are read by pumping the Robolectric main looper in await
 * until a value passes its check. Routing tests first write the privacy flag and camera grant,
 * then ask RoutingViewModel for a destination. Profile tests sign in by following the
 * authorization redirect with HttpURLConnection, and the purchase test passes a BillingManager
 * object that completes a purchase at once.
 */
package org.bravevel.scanner.ui.screens

import android.Manifest
import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.bravevel.scanner.StubServerRule
import org.bravevel.scanner.billing.BillingListener
import org.bravevel.scanner.billing.BillingManager
import org.bravevel.scanner.billing.SubscriptionInfo
import org.bravevel.scanner.di.AppModule
import org.bravevel.scanner.di.NetworkConfigModule
import org.bravevel.scanner.di.ServiceModule
import org.bravevel.scanner.networking.RequestExecutorImpl
import org.bravevel.scanner.networking.services.ProfileService
import org.bravevel.scanner.repositories.PreferencesKeys
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.OAuthRefreshTokenResult
import org.bravevel.scanner.ui.screens.bottomnav.profile.empty.ProfileEmptyViewModel
import org.bravevel.scanner.ui.screens.bottomnav.profile.nav.ProfileLoadingViewModel
import org.bravevel.scanner.ui.screens.onboarding.RoutingViewModel
import org.bravevel.scanner.ui.screens.onboarding.SplashNavigationDestination
import org.bravevel.scanner.ui.screens.subscribe.SubscriptionViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The view models of the onboarding, profile and subscription screens, on the app's own services
 * as its modules build them; the account server is the local stand-in.
 */
@RunWith(AndroidJUnit4::class)
class AccountViewModelsTest {
    /**
     * A JUnit rule brackets each test; the ProfileService requests made in these tests go to the
     * server it provides.
     */
    @get:Rule
    val server = StubServerRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val appModule = AppModule()
    /**
     * One preferences repository for the whole test, so the privacy flag that route writes is the
     * one RoutingViewModel reads.
     */
    private val preferences = appModule.providePreferencesRepository(app)
    /**
     * A created, started and resumed ComponentActivity, passed wherever the view models take an
     * Activity for routing or billing.
     */
    private val activity: Activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /**
     * Builds a ProfileService the way AppModule does, with a new HTTP client and website API on
     * each call. Billing is a parameter so the purchase test can pass its own object.
     */
    private fun profileService(billing: BillingManager): ProfileService = appModule.provideProfileService(
        app, ServiceModule().provideWebsiteApiService(NetworkConfigModule().provideHttpClient()), RequestExecutorImpl(), preferences, billing
    )

    /** Runs the main looper until the LiveData holds a value that [done] accepts. */
    private fun <T> LiveData<T>.await(done: (T) -> Boolean = { true }): T {
        // At most 1000 rounds of idling plus a 20 ms sleep, about 20 s. Values posted to LiveData
        // appear only after the paused Robolectric main looper runs, so each round idles it first.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.takeIf(done)?.let { return it }
            Thread.sleep(20)
        }
        // Includes the last value seen, which may be null, so a timeout shows where the flow
        // stopped.
        throw AssertionError("no value, last: $value")
    }

    private fun route(acceptedPrivacy: Boolean, cameraGranted: Boolean): SplashNavigationDestination {
        runBlocking { preferences.saveBoolean(PreferencesKeys.ACCEPTED_PRIVACY_POLICY, acceptedPrivacy) }
        // Permissions are only granted here, never revoked; the test without the grant relies on
        // each test starting with a fresh application that lacks it.
        if (cameraGranted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val billing = appModule.provideBillingManager(preferences)
        val viewModel = RoutingViewModel(preferences, appModule.providePermissionManager(app), billing, profileService(billing))
        viewModel.decideDestination(activity)
        return viewModel.nextStep.await()
    }

    @Test
    fun privacyPolicyComesBeforeThePermission() {
        // Without the privacy flag the result is PrivacyPolicy even though the camera is granted,
        // so that check comes before the permission check.
        assertEquals(SplashNavigationDestination.PrivacyPolicy, route(acceptedPrivacy = false, cameraGranted = true))
    }

    @Test
    fun acceptedPrivacyGoesHomeWithTheCameraPermission() {
        assertEquals(SplashNavigationDestination.Home, route(acceptedPrivacy = true, cameraGranted = true))
    }

    @Test
    fun acceptedPrivacyAsksForTheMissingPermission() {
        assertEquals(SplashNavigationDestination.NoPermission, route(acceptedPrivacy = true, cameraGranted = false))
    }

    @Test
    fun profileLoadingGoesToSignedOutWithoutAuthentication() {
        // Nothing has signed in during this test, so the service starts without any account.
        val viewModel = ProfileLoadingViewModel(profileService(appModule.provideBillingManager(preferences)))
        viewModel.decideState()
        // hasProfile starts as null and is waited past; the settled state must be signed out with
        // retry false, not a state offering a retry.
        assertEquals(ProfileLoadingViewModel.State(hasProfile = false, retry = false), viewModel.state.await { it.hasProfile != null })
    }

    @Test
    fun profileLoadingGoesToSignedInAfterSigningIn() {
        val service = profileService(appModule.provideBillingManager(preferences))
        // The test plays the browser: the sign-in page answers with a redirect that carries the code.
        val request = AuthorizationRequest.jsonDeserialize(service.getOAuthIntent(app).getStringExtra("authRequest")!!)
        // Turning redirects off stops the connection at the server's reply, whose Location header
        // is the redirect URI carrying the authorization result.
        val page = URL(request.toUri().toString()).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val redirect = Uri.parse(page.getHeaderField("Location"))

        val signIn = ProfileEmptyViewModel(service)
        // The parsed response is passed with a null exception, the shape of a successful return
        // from the browser.
        signIn.onAuthResult(OAuthRefreshTokenResult(AuthorizationResponse.Builder(request).fromUri(redirect).build(), null))
        signIn.loginState.await { it == ProfileEmptyViewModel.DataLoadingState.Success }

        // A new ProfileLoadingViewModel on the same service must now find a profile, so the
        // sign-in has to persist in the service or its preferences.
        val viewModel = ProfileLoadingViewModel(service)
        viewModel.decideState()
        assertEquals(ProfileLoadingViewModel.State(hasProfile = true, retry = false), viewModel.state.await { it.hasProfile != null })
    }

    @Test
    fun aFailedReceiptPostIsNoPurchase() {
        // Play's side of a purchase that completes; the receipt then goes to the account server.
        val yearly = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }
            .newInstance("""{"productId":"sub_yearly","type":"subs","title":"Yearly","name":"Yearly","description":""}""")
        // ProductDetails is created above through its non-public String constructor. This
        // BillingManager answers each suspend step at once, and launchPurchaseFlow reports a
        // completed purchase of that product directly to the listener.
        val play = object : BillingManager {
            override suspend fun startConnection(activity: Activity) = Result.success(Unit)
            override suspend fun queryProductDetails(skuList: List<String>, productType: String) = Result.success(listOf(yearly))
            override fun launchPurchaseFlow(product: ProductDetails, activity: Activity, listener: BillingListener) =
                listener.onPurchaseCompleted(Purchase("""{"productId":"sub_yearly","purchaseToken":"token"}""", ""))
            override suspend fun consumeAllPurchases() {}
            override suspend fun getLocalSubscriptionInfo() = Result.success<SubscriptionInfo>(SubscriptionInfo.NotSubscribed)
            override suspend fun getFullAppAccessReceipt() = null
            override fun endConnection() {}
        }
        val viewModel = SubscriptionViewModel(play, appModule.provideAnalyticsManager(appModule.provideFirebaseAnalytics(app)), preferences, profileService(play))
        viewModel.querySkuDetails(activity)
        // Waits for loading to end so that purchaseProduct runs after the product query has
        // returned.
        viewModel.state.await { !it.isLoading }
        viewModel.purchaseProduct(activity)
        // Waits for either end state, so a wrong Success fails the assertion instead of timing
        // out; the message prints the actual value.
        val result = viewModel.purchaseResult.await { it is SubscriptionViewModel.PurchaseNetworkState.Success || it is SubscriptionViewModel.PurchaseNetworkState.Error }
        assertTrue("$result", result is SubscriptionViewModel.PurchaseNetworkState.Error)
    }
}
