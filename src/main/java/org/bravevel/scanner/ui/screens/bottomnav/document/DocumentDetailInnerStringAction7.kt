package org.bravevel.scanner.ui.screens.bottomnav.document

/**
 * Takes a string and ignores it; nothing is stored or changed.
 */
private object DocumentDetailInnerStringAction7 : (String) -> Unit {
    override fun invoke(it: String) {
    }

}
