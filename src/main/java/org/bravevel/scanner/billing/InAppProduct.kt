/*
 * Maps store product ids to subscription plans and their length in months.
 */
package org.bravevel.scanner.billing

enum class InAppProduct(val productId: String, val months: Int) {
    MonthlySubscription("sub_monthly", 1),
    SixMonthSubscription("sub_6_month", 6),
    YearlySubscription("sub_yearly", 12);

    companion object {
        fun get(productId: String?): InAppProduct? {
            // A null or unknown id matches no entry and yields null.
            return entries.firstOrNull { it.productId == productId }
        }
    }
}
