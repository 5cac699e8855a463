package org.bravevel.scanner.ui.screens.editor

/**
 * Accepts any string and discards it without effect.
 */
private object EditorStringIgnored : (String) -> Unit {
    override fun invoke(ignored: String) = Unit
}
