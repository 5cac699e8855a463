/*
 * Premium status whose private method string resolves to a PremiumMethod, or null when no
 * identifier matches.
 */
package org.bravevel.scanner.networking.models.response

data class PremiumInfo(
    val validTill: String?,
    private val method: String?,
) {
    val premiumMethod: PremiumMethod? get() = PremiumMethod.entries.find { it.identifier == method }
}
