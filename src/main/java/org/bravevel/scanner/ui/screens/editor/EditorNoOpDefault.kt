/*
 * Singleton no-argument callback that does nothing when invoked.
 */
package org.bravevel.scanner.ui.screens.editor

internal object EditorNoOpDefault : () -> Unit {
    override fun invoke() = Unit
}
