/*
 * Receipt with its signature and an optional order id, convertible to a purchase request.
 */
package org.bravevel.scanner.billing

import org.bravevel.scanner.networking.models.request.PostInAppPurchaseRequest

data class UserReceipt(
    val androidData: ReceiptData,
    val androidSignature: String,
    val orderId: String?,
) {
    fun toPostInAppPurchaseRequest(): PostInAppPurchaseRequest {
        // Only the purchase token is sent, as purchaseId.
        return PostInAppPurchaseRequest(
            purchaseId = this.androidData.data.purchaseToken,
        )
    }
}
