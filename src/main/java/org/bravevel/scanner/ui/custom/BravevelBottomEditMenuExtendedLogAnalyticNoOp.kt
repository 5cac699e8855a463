/*
 * Supplies a String callback that ignores its argument and does nothing.
 */
package org.bravevel.scanner.ui.custom

internal object BravevelBottomEditMenuExtendedLogAnalyticNoOp : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
