/*
 * Accepts a query string and discards it; invoking it has no effect.
 */
package org.bravevel.scanner.ui.custom

internal object BravevelSearchValueChangeNoOp : (String) -> Unit {
    override fun invoke(query: String) {

    }

}
