/*
 * Pairs a nullable url and lang for the store nested in ProfileInfo.
 */
package org.bravevel.scanner.networking.models.response

data class ProfileStore(
    val url: String?,
    val lang: String?
)
