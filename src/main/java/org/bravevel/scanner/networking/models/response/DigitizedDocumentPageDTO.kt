/*
 * A digitized page whose getDigitizedText picks between content and ocrResult.
 */
package org.bravevel.scanner.networking.models.response

import com.google.gson.annotations.SerializedName

data class DigitizedDocumentPageDTO(
    @SerializedName("index")
    val index: Int,
    @SerializedName("content")
    var content: String?,
    @SerializedName("ocrResult")
    var ocrResult: String?,
) {
    /**
     * NO_TEXT yields null and NO_AI falls back to ocrResult; any other content, null included, is
     * returned as is.
     */
    fun getDigitizedText(): String? =
        when {
            content == CONTENT_NO_TEXT -> null
            content == CONTENT_NO_AI -> ocrResult
            else -> content
        }
}

const val CONTENT_NO_TEXT = "NO_TEXT"

const val CONTENT_NO_AI = "NO_AI"
