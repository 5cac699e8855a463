/*
 * A parameterless callback object whose invocation has no effect at all.
 */
package org.bravevel.scanner.ui.custom

internal object BravevelProfileButtonClickNoOp : () -> Unit {
    override fun invoke() { }
}
