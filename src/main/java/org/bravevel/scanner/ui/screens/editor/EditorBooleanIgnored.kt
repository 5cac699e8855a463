/*
 * Singleton Boolean callback that discards its argument and does nothing.
 */
package org.bravevel.scanner.ui.screens.editor

internal object EditorBooleanIgnored : (Boolean) -> Unit {
    override fun invoke(ignored: Boolean) = Unit
}
