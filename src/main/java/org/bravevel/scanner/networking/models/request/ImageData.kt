/*
 * One image entry, its index and encoded image string, under explicit Gson keys.
 */
package org.bravevel.scanner.networking.models.request

import com.google.gson.annotations.SerializedName

data class ImageData(
    @SerializedName("index")
    val index: Int,
    @SerializedName("encodedImage")
    val encodedImage: String,
)
