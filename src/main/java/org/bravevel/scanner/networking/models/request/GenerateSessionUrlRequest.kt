/*
 * Request body with the page as a plain string and a nullable path.
 */
package org.bravevel.scanner.networking.models.request

data class GenerateSessionUrlRequest(
    val page: String,
    val path: String?,
)
