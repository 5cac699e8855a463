/*
 * A private String callback that ignores its argument and does nothing.
 */
package org.bravevel.scanner.ui.screens.editor.nondigitizededitor

private object PreviewTextCallback : (String) -> Unit {
    override fun invoke(it: String) {}
}
