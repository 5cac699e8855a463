/*
 * Delegates a share tap directly to the shareRequested callback, adding nothing.
 */
package org.bravevel.scanner.ui.screens.editor

internal class ShareAction(
    private val shareRequested: () -> Unit
) : () -> Unit {
    override fun invoke() = shareRequested()
}
