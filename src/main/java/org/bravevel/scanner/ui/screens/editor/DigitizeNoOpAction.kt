/*
 * Singleton no-argument callback that ignores invocation and returns Unit.
 */
package org.bravevel.scanner.ui.screens.editor

internal object DigitizeNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
