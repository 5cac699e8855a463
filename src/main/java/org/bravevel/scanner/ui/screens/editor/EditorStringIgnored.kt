/*
 * Singleton String callback that discards its argument and does nothing.
 */
package org.bravevel.scanner.ui.screens.editor

internal object EditorStringIgnored : (String) -> Unit {
    override fun invoke(ignored: String) = Unit
}
