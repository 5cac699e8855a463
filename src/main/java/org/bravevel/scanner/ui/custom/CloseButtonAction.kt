/*
 * A zero-argument function object whose invoke body is empty, so calls do nothing.
 */
package org.bravevel.scanner.ui.custom

internal object CloseButtonAction : () -> Unit {
    override fun invoke() { }
}
