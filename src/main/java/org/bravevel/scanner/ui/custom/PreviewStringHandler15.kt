/*
 * A function object that takes a string and has an empty invoke; the text is ignored.
 */
package org.bravevel.scanner.ui.custom

internal object PreviewStringHandler15 : (String) -> Unit {
    override fun invoke(text: String) {
    }
}
