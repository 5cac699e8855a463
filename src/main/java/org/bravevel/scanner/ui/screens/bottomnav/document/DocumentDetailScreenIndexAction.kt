/*
 * Singleton index callback whose invoke does nothing for any Int value.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

private object DocumentDetailScreenIndexAction : (Int) -> Unit {
    override fun invoke(index: Int) {
    }

}
