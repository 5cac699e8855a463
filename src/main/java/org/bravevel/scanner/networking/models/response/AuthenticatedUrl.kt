/*
 * A URL paired with a nullable valid_till value kept as an unparsed string.
 */
package org.bravevel.scanner.networking.models.response

data class AuthenticatedUrl(
    val url: String,
    val valid_till: String?,
)
