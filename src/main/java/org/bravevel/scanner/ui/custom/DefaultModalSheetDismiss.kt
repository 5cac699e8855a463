/*
 * Wraps a no-argument callback as a function object that forwards each call unchanged.
 */
package org.bravevel.scanner.ui.custom

internal class DefaultModalSheetDismiss(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() = onDismiss()
}
