/*
 * Request body that Gson serializes as an imageData array of indexed, encoded images.
 */
package org.bravevel.scanner.networking.models.request

import com.google.gson.annotations.SerializedName

data class DigitizeRequest(
    @SerializedName("imageData")
    val imageData: List<ImageData>,
)
