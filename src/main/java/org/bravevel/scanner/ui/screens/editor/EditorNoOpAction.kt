package org.bravevel.scanner.ui.screens.editor

/**
 * Does nothing when invoked.
 */
private object EditorNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
