/*
 * Holds account details from the server; premium can be reassigned after creation.
 */
package org.bravevel.scanner.networking.models.response

data class ProfileInfo(
    val id: Int,
    val email: String?,
    val firstname: String?,
    val middlename: String?,
    val lastname: String?,
    val store: ProfileStore?,
    var premium: PremiumInfo?,
)
