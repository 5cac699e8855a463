/*
 * Fields identifying a purchase; subscription may be null.
 */
package org.bravevel.scanner.billing

data class ReceiptDataContent(
    val purchaseToken: String,
    val packageName: String,
    val productId: String,
    val subscription: String?,
)
