package org.bravevel.scanner.ui.screens.bottomnav.document

/**
 * Index is unused, so out-of-range values cause no error here.
 */
private object DocumentDetailInnerIndexAction6 : (Int) -> Unit {
    override fun invoke(index: Int) {
    }

}
