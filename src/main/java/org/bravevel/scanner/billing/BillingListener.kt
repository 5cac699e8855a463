/*
 * Callback set for reporting how a purchase flow ended: completed, failed with an optional reason,
 * or cancelled.
 */
package org.bravevel.scanner.billing

import com.android.billingclient.api.Purchase

interface BillingListener {
    fun onPurchaseCompleted(purchase: Purchase)
    fun onPurchaseFailed(reason: String?)
    fun onPurchaseCancelled()
}
