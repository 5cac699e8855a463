/*
 * Supplies a shared no-argument callback that does nothing when invoked.
 */
package org.bravevel.scanner.ui.custom

internal object BravevelBottomEditMenuShareEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
