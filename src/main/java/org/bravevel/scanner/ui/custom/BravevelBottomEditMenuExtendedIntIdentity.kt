/*
 * Supplies an Int function that returns its argument unchanged, so 3 gives 3.
 */
package org.bravevel.scanner.ui.custom

internal object BravevelBottomEditMenuExtendedIntIdentity : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
