/*
 * Contract for a billing client: connect through an Activity, query product details, launch a
 * purchase that reports to a BillingListener, and read local subscription or receipt state.
 */
package org.bravevel.scanner.billing

import android.app.Activity
import com.android.billingclient.api.ProductDetails

interface BillingManager {
    suspend fun startConnection(activity: Activity): Result<Unit>
    suspend fun queryProductDetails(skuList: List<String>, productType: String): Result<List<ProductDetails>>
    fun launchPurchaseFlow(product: ProductDetails, activity: Activity, listener: BillingListener)
    suspend fun consumeAllPurchases()
    suspend fun getLocalSubscriptionInfo(): Result<SubscriptionInfo>
    suspend fun getFullAppAccessReceipt(): UserReceipt?
    fun endConnection()
}
