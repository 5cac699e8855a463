/*
 * Wraps the Play Billing client for purchases and subscription checks. startConnection builds the
 * client and suspends until setup reports a result; every later query, purchase launch and
 * acknowledgement goes through that client, so it must run first, and endConnection clears it.
 * launchPurchaseFlow stores the caller's listener, which purchaseUpdateListener later notifies.
 * Bought purchases pass a signature check in handlePurchase and are acknowledged before completion
 * is reported. The suspend queries wrap callback APIs with suspendCoroutine and turn a missing
 * client or a non-OK response into a failure or an empty list rather than throwing.
 */
package org.bravevel.scanner.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.gson.Gson
import java.io.IOException
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.bravevel.scanner.networking.models.response.PremiumMethod
import org.bravevel.scanner.repositories.PreferencesKeys
import org.bravevel.scanner.repositories.PreferencesRepository

class BillingManagerImpl @Inject constructor(private val sharedPreferenceManager: PreferencesRepository) :
    BillingManager {
    /**
     * Null until startConnection and again after endConnection. Each method checks it or uses a
     * safe call, so calls made without a connection do nothing or report failure or an empty list.
     */
    private var _billingClient: BillingClient? = null
    /**
     * Set by launchPurchaseFlow and read by the purchase callbacks, so only the most recent
     * caller's listener receives outcomes.
     */
    private var _listener: BillingListener? = null
    private var _activity: Activity? = null

    private val gson = Gson()

    /**
     * Receives results of billing flows started through _billingClient. On OK, each purchase in
     * the PURCHASED state goes to handlePurchase, while pending and unspecified ones produce no
     * callback. A cancel is forwarded as onPurchaseCancelled, and any other response code as
     * onPurchaseFailed with its code and debug message.
     */
    private val purchaseUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // An OK result may come with a null or empty list, and nothing is reported then.
                if (purchases.isNullOrEmpty()) {
                    return@PurchasesUpdatedListener
                }

                purchases.forEach { purchase ->
                    when (purchase.purchaseState) {
                        Purchase.PurchaseState.PENDING -> {
                        }

                        Purchase.PurchaseState.PURCHASED -> {
                            handlePurchase(purchase)
                        }

                        Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                        }
                    }
                }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                _listener?.onPurchaseCancelled()
            }

            else -> {
                _listener?.onPurchaseFailed("Purchase update failed:\n${billingResult.responseCode}\n${billingResult.debugMessage}")
            }
        }
    }

    /**
     * This function launches the billing flow. The first subscription offer token is used if the product has one.
     *
     * @param product Product Detail to launch purchase with
     * @param activity Activity the purchase flow starts from
     * @param listener Listener notified about the purchase outcome
     */
    override fun launchPurchaseFlow(
        product: ProductDetails,
        activity: Activity,
        listener: BillingListener
    ) {
        _listener = listener

        // Only the first offer is used. Products with no subscription offers, such as one-time
        // products, yield null, and then no offer token is set.
        val offerToken = product.subscriptionOfferDetails?.firstOrNull()?.offerToken

        val productDetailsParams =
            BillingFlowParams.ProductDetailsParams.newBuilder().apply {
                offerToken?.let {
                    setOfferToken(it)
                }
            }.setProductDetails(product).build()


        val productDetailsParamsList = listOf(productDetailsParams)

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList).build()

        // If startConnection has not created a client, no flow starts and the listener is never
        // called.
        _billingClient?.launchBillingFlow(
            activity, billingFlowParams
        )
    }

    /**
     * Replaces any previous client with a new one wired to purchaseUpdateListener, then suspends
     * until setup finishes: OK resumes with success, and any other code resumes with a failure.
     */
    override suspend fun startConnection(activity: Activity): Result<Unit> = suspendCoroutine { continuation ->
        _activity = activity
        _billingClient = BillingClient.newBuilder(activity).enablePendingPurchases()
            .setListener(purchaseUpdateListener).build()

        _billingClient?.startConnection(object : BillingClientStateListener {
            // suspendCoroutine throws if resumed twice, so this flag lets only the first setup
            // result resume the caller.
            var didResume = false
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (didResume) {
                    return
                }

                didResume = true

                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    continuation.resume(Result.success(Unit))
                } else {
                    continuation.resume(Result.failure(Exception("Billing setup failed")))
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })
    }

    override fun endConnection() {
        _billingClient?.endConnection()
        // Clearing the field makes later queries report an uninitialized client or an empty list.
        _billingClient = null
    }

    /**
     * Rejects a purchase whose signature fails before acknowledging it. An already-acknowledged
     * purchase reports completion at once; any other reports it when the acknowledge callback
     * fires, whatever that callback's result code.
     */
    private fun handlePurchase(purchase: Purchase) {
        val signedData = purchase.originalJson
        val signature = purchase.signature

        if (!verifyValidSignature(signedData, signature)) {
            _listener?.onPurchaseFailed("Purchase signature verification failed")
            return
        }

        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()


        val listener = AcknowledgePurchaseResponseListener {
            _listener?.onPurchaseCompleted(purchase)
        }

        if (purchase.isAcknowledged) {
            _listener?.onPurchaseCompleted(purchase)
        } else {
            _billingClient?.acknowledgePurchase(acknowledgePurchaseParams, listener)
        }
    }

    /**
     * Delegates to Security.verifyPurchase with the embedded key. An IOException counts as an
     * invalid signature, while other exceptions propagate to the caller.
     */
    private fun verifyValidSignature(signedData: String, signature: String): Boolean {
        return try {
            val key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgqI1kVuMx62xIpQavATVFJbn2efqXedw9sYzXU/r3390bCdgnCJo+klTo8otpvDdadDE1EjVxJKFXG6YTw0BoKbvXCycLSFwBlR9j95jfrfVCENQv/ZTZd+muDVDOfgYdGUp/MZkpBSF4H9xLM84Yqrr1NI4UL+b5vDnXte5JHXAAvUAbKrHv8KPzWYcP1CbWcdEC6IoI+aF25rOy01A2Tly/YMVLnP07skkY7h+aBkPCQRvFL9AQJb3l3LbjIxoMU0hxr1dcRkeL/9dPENjFZCQEhAFtDchu8MMuod9aPjm25ubJM7FH3G9iSvfGvWuqoKh8Dt5Hnym9Tiv4xeAGwIDAQAB"

            val security = Security()
            security.verifyPurchase(key, signedData, signature)
        } catch (e: IOException) {
            false
        }
    }

    override suspend fun queryProductDetails(
        skuList: List<String>,
        productType: String
    ): Result<List<ProductDetails>> = suspendCoroutine { continuation ->
        val queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(skuList.map { sku ->
                QueryProductDetailsParams.Product.newBuilder().setProductId(sku)
                    .setProductType(productType).build()
            }).build()

        // Checked before querying so the coroutine always resumes; a safe call alone would leave
        // it suspended.
        if (_billingClient == null) {
            continuation.resume(Result.failure(Exception("Billing client uninitialized")))
            return@suspendCoroutine
        }

        _billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, productDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                continuation.resume(Result.success(productDetailsList))
            } else {
                continuation.resume(Result.failure(Exception("Query product details failed")))
            }
        }
    }

    /**
     * Unlike getPurchasedProductsSuspend, keeps only PURCHASED items whose signature verifies. A
     * non-OK response still resumes with success and an empty list, so a failure here only means
     * there is no client.
     */
    private suspend fun getPurchasesOfType(productType: String): Result<List<Purchase>> = suspendCoroutine { continuation ->
        if (_billingClient == null) {
            continuation.resume(Result.failure(Exception("Billing client not initialized")))
            return@suspendCoroutine
        }

        var purchases: List<Purchase> = listOf()

        val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()

        _billingClient?.queryPurchasesAsync(params) { billingResult, purchaseList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                purchases =
                    purchaseList.filter { purchase ->
                        purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
                            verifyValidSignature(purchase.originalJson, purchase.signature)
                    }
            }

            continuation.resume(Result.success(purchases))
        }
    }

    private fun consumePurchase(purchase: Purchase) {
        _billingClient?.consumeAsync(
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        ) { _, _ -> }
    }

    override suspend fun getFullAppAccessReceipt(): UserReceipt? {
        // Collects the ids of all InAppProduct entries; a subscription counts if any of its
        // products is among them.
        val validProducts = InAppProduct.entries.map { product: InAppProduct -> product.productId }
        val purchases = getPurchasedProductsSuspend(BillingClient.ProductType.SUBS)

        // Picks the newest matching purchase: with purchaseTime values 1000 and 2000, the one at
        // 2000 wins, and no match yields null.
        val validPurchase =
            purchases.filter { purchase -> purchase.products.any { it in validProducts } }
                .sortedByDescending { purchase -> purchase.purchaseTime }
                .firstOrNull()

        return validPurchase?.toUserReceipt()
    }

    /**
     * Each consumption runs asynchronously and its result is ignored, so this returns before the
     * consumptions complete.
     */
    override suspend fun consumeAllPurchases() {
        val purchases = getPurchasedProductsSuspend(BillingClient.ProductType.INAPP)
        purchases.forEach { purchase -> consumePurchase(purchase) }
    }

    private suspend fun getPurchasedProductsSuspend(productType: String): List<Purchase> =
        suspendCoroutine { continuation ->
            val params = QueryPurchasesParams.newBuilder().setProductType(productType).build()

            // Without a billing client there are no purchases to report
            _billingClient?.queryPurchasesAsync(params) { billingResult, purchaseList ->
                val purchases =
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        // Only the purchase state is checked here; signatures are not verified on
                        // this path.
                        purchaseList.filter { purchase -> purchase.purchaseState == Purchase.PurchaseState.PURCHASED }
                    } else null
                // A non-OK response becomes an empty list, so callers cannot tell an error from
                // having no purchases.
                continuation.resume(purchases ?: emptyList())
            } ?: continuation.resume(emptyList())
        }

    private fun Purchase.toUserReceipt(): UserReceipt? {
        // Parses originalJson into ReceiptDataContent. If Gson yields null, no receipt is built
        // and null is returned.
        val receiptData = gson.fromJson(this.originalJson, ReceiptDataContent::class.java)?.let {
            ReceiptData(it)
        } ?: return null

        return UserReceipt(receiptData, this.signature, this.orderId)
    }

    override suspend fun getLocalSubscriptionInfo(): Result<SubscriptionInfo> {
        // The stored IS_SUBSCRIBED flag skips the Play query. This path passes null as the first
        // argument, whereas a Play-backed result passes an empty string.
        if (sharedPreferenceManager.getSyncBoolean(PreferencesKeys.IS_SUBSCRIBED, false)) {
            return Result.success(SubscriptionInfo.Subscribed(null, PremiumMethod.App))
        }

        val subscriptionPurchases = getPurchasesOfType(BillingClient.ProductType.SUBS)

        return subscriptionPurchases.hasActiveSubscription()
    }

    /**
     * Always returns success: a failed query and an empty list both map to NotSubscribed, and any
     * non-empty list maps to Subscribed.
     */
    private fun Result<List<Purchase>>.hasActiveSubscription(): Result<SubscriptionInfo> {
        if (this.exceptionOrNull() != null) {
            return Result.success(SubscriptionInfo.NotSubscribed)
        }

        if (this.getOrThrow().isEmpty()) {
            return Result.success(SubscriptionInfo.NotSubscribed)
        }

        return Result.success(SubscriptionInfo.Subscribed("", PremiumMethod.App))
    }
}
