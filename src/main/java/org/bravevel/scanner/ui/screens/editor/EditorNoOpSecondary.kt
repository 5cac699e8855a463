package org.bravevel.scanner.ui.screens.editor

/**
 * Second handler that does nothing when invoked.
 */
private object EditorNoOpSecondary : () -> Unit {
    override fun invoke() = Unit
}
