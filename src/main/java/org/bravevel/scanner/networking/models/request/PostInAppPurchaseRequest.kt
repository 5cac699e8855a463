/*
 * Request body carrying only the identifier of one purchase.
 */
package org.bravevel.scanner.networking.models.request

data class PostInAppPurchaseRequest(
    val purchaseId: String,
)
