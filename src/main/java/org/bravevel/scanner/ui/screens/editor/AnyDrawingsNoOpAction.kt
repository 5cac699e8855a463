package org.bravevel.scanner.ui.screens.editor

/**
 * Empty handler for the drawings dialog.
 */
private object AnyDrawingsNoOpAction : () -> Unit {
    override fun invoke() = Unit
}
