package org.bravevel.scanner.models

/**
 * A photo on disk with the page corners found in it.
 */
data class Document(
    val originalPhotoFilePath: String,
    val originalPhotoWidth: Int,
    val originalPhotoHeight: Int,
    val corners: Quad
)
