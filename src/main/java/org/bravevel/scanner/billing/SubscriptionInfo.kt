package org.bravevel.scanner.billing

import org.bravevel.scanner.networking.models.response.PremiumMethod

sealed class SubscriptionInfo {
    data class Subscribed(
        val expirationDate: String?,
        val sharedSubscriptionType: PremiumMethod?,
    ) : SubscriptionInfo()

    object NotSubscribed : SubscriptionInfo()

    companion object {
        /**
         * Declared in the companion, so outside callers need an explicit import.
         */
        fun SubscriptionInfo.isSubscribed(): Boolean {
            return this is Subscribed
        }
    }
}
