/*
 * Ignores every payment option it receives; calling it has no effect.
 */
package org.bravevel.scanner.ui.custom

import org.bravevel.scanner.ui.screens.payment.PaymentOption

internal object BravevelPaymentRowOptionHandler : (PaymentOption) -> Unit {
    override fun invoke(option: PaymentOption) { }
}
