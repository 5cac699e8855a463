/*
 * Singleton no-argument callback that does nothing when invoked.
 */
package org.bravevel.scanner.ui.screens.editor

internal object EditorNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
