/*
 * A no-op callback that does nothing when invoked and returns Unit.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

private object NoDocumentsViewAction : () -> Unit {
    override fun invoke() = Unit
}
