/*
 * An empty zero-argument callback; calling it changes no state anywhere.
 */
package org.bravevel.scanner.ui.custom

internal object BravevelSearchClickNoOp : () -> Unit {
    override fun invoke() { }
}
