/*
 * Singleton (Int) -> Unit handler whose invoke ignores the index and does nothing.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

private object DocumentDetailInnerDeleteTappedAction : (Int) -> Unit {
    override fun invoke(index: Int) {
    }

}
