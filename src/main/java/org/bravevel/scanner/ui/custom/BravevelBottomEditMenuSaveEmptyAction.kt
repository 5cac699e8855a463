/*
 * Supplies a shared no-argument callback that does nothing when invoked.
 */
package org.bravevel.scanner.ui.custom

internal object BravevelBottomEditMenuSaveEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
