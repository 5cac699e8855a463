/*
 * Singleton String handler whose invoke discards its argument and has no effect.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

private object DocumentDetailInnerLogAnalyticAction : (String) -> Unit {
    override fun invoke(it: String) {
    }

}
