/*
 * Premium methods by identifier; showsUntil is true for Admin and Voucher, false for App.
 */
package org.bravevel.scanner.networking.models.response

enum class PremiumMethod(val identifier: String, val showsUntil: Boolean) {
    Admin("admin", true), Voucher("voucher", true), App("in-app", false)
}
