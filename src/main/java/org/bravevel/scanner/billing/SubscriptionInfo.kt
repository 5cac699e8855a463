/*
 * Subscription state, either subscribed with an optional expiry and shared type, or not
 * subscribed.
 */
package org.bravevel.scanner.billing

import org.bravevel.scanner.networking.models.response.PremiumMethod

sealed class SubscriptionInfo {
    data class Subscribed(
        val expirationDate: String?,
        val sharedSubscriptionType: PremiumMethod?,
    ) : SubscriptionInfo()

    object NotSubscribed : SubscriptionInfo()

    companion object {
        fun isSubscribed(info: SubscriptionInfo?): Boolean {
            // A null info counts as not subscribed.
            return info is Subscribed
        }
    }
}
