package org.bravevel.scanner.ui.screens.editor

/**
 * Does nothing; it behaves the same as EditorNoOpAction.
 */
private object EditorNoOpAlternateAction : () -> Unit{
    override fun invoke() = Unit
}
