package org.bravevel.scanner.ui.custom

/**
 * Dismiss callback that does nothing when invoked.
 */
internal object BravevelOptionsDismissNoOp : () -> Unit {
    override fun invoke() = Unit
}
