/*
 * Supplies a Boolean callback that ignores its flag and does nothing.
 */
package org.bravevel.scanner.ui.custom

internal object ExtendedMenuContentSaveInAppNoOp : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
