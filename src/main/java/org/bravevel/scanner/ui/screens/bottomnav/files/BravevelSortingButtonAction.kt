/*
 * A no-op callback with no parameters; invoking it does nothing.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

private object BravevelSortingButtonAction : () -> Unit {
    override fun invoke() = Unit
}
