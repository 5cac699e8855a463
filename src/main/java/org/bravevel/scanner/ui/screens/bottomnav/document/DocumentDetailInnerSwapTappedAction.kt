/*
 * Singleton (Int) -> Unit object; the index passed to invoke is ignored.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

private object DocumentDetailInnerSwapTappedAction : (Int) -> Unit {
    override fun invoke(index: Int) {
    }

}
