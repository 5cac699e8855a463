/*
 * Zero-argument singleton function object; calling it returns Unit with no side effects.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

private object DocumentDetailInnerNoOp : () -> Unit {
    override fun invoke() {}
}
