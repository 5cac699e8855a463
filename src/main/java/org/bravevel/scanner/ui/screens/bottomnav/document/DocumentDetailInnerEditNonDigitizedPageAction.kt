/*
 * Singleton index handler; invoke accepts any Int and performs no action.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

private object DocumentDetailInnerEditNonDigitizedPageAction : (Int) -> Unit {
    override fun invoke(index: Int) {
    }

}
