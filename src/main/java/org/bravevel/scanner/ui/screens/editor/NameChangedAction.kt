/*
 * Forwards each edited name text unchanged to the nameDidChange callback.
 */
package org.bravevel.scanner.ui.screens.editor

internal class NameChangedAction(
    private val nameDidChange: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(text: String) = nameDidChange(text)
}
