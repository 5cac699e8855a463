@file:JvmName("DigitizedDocumentPageDTOKt")

package org.bravevel.scanner.networking.models.response

/**
 * Sentinels for content, matched by exact case-sensitive equality.
 */
const val CONTENT_NO_TEXT = "NO_TEXT"

const val CONTENT_NO_AI = "NO_AI"
