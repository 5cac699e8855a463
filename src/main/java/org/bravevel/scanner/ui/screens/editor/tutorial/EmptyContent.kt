/*
 * Function object with no arguments; invoking it does nothing.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

internal object EmptyContent : (() -> (Unit)) {

    override fun invoke() {
    }
}
