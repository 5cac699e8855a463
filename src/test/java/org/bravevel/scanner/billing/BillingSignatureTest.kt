package org.bravevel.scanner.billing

import android.app.Application
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import org.bravevel.scanner.di.AppModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A subscription purchase the store reports after the purchase flow, with a signature the app's
 * Play key did not make, must not be completed. With no Play Store here the billing client never
 * connects, so the test hands the purchase to the listener BillingManagerImpl gives its client.
 */
@RunWith(RobolectricTestRunner::class)
class BillingSignatureTest {
    @Test fun purchaseWithAForeignSignatureIsRefused() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val module = AppModule()
        val billingManager = module.provideBillingManager(module.providePreferencesRepository(context))

        val completed = mutableListOf<Purchase>()
        val failures = mutableListOf<String?>()
        // ProductDetails come from the store; the constructor from the store's JSON is package-private
        val product = ProductDetails::class.java.getDeclaredConstructor(String::class.java)
            .apply { isAccessible = true }
            .newInstance(
                """{"productId":"sub_monthly","type":"subs","subscriptionOfferDetails":[{"basePlanId":"monthly",
                "offerIdToken":"offer","pricingPhases":[{"billingPeriod":"P1M","formattedPrice":"4.99","priceAmountMicros":4990000,
                "priceCurrencyCode":"EUR","recurrenceMode":1}]}]}"""
            )
        billingManager.launchPurchaseFlow(product, activity, object : BillingListener {
            override fun onPurchaseCompleted(purchase: Purchase) { completed += purchase }
            override fun onPurchaseFailed(reason: String?) { failures += reason }
            override fun onPurchaseCancelled() {}
        })

        val storeListener = BillingManagerImpl::class.java.getDeclaredField("purchaseUpdateListener")
            .apply { isAccessible = true }.get(billingManager) as PurchasesUpdatedListener
        val purchase = Purchase(
            """{"orderId":"GPA.1234-5678","packageName":"${context.packageName}","productId":"sub_monthly",
            "purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"token","acknowledged":false}""",
            Base64.encodeToString(ByteArray(256) { 7 }, Base64.NO_WRAP)
        )
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        storeListener.onPurchasesUpdated(ok, listOf(purchase))

        assertEquals(listOf<String?>("Purchase signature verification failed"), failures)
        assertEquals(emptyList<Purchase>(), completed)
    }
}
