/*
 * Response model of three URLs, each nullable and so possibly absent.
 */
package org.bravevel.scanner.networking.models.response

data class BravevelUrls(
    val homeUrl: String?,
    val createAccountUrl: String?,
    val passwordResetUrl: String?,
)
