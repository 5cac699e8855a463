/*
 * Wrapper holding a receipt's content under a single data field.
 */
package org.bravevel.scanner.billing

data class ReceiptData(
    val data: ReceiptDataContent,
)
