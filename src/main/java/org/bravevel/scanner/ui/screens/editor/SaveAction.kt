/*
 * Delegates a save tap directly to the saveRequested callback, adding nothing.
 */
package org.bravevel.scanner.ui.screens.editor

internal class SaveAction(
    private val saveRequested: () -> Unit
) : () -> Unit {
    override fun invoke() = saveRequested()
}
