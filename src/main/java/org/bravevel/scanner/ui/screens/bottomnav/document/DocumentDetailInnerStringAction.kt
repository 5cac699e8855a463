/*
 * Singleton String callback with an empty body, so calls have no effect.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

private object DocumentDetailInnerStringAction : (String) -> Unit {
    override fun invoke(it: String) {}
}
