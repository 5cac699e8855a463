/*
 * A function object that takes a Boolean and has an empty body; the value goes unused.
 */
package org.bravevel.scanner.ui.custom

internal object PreviewBooleanHandler4 : (Boolean) -> Unit {
    override fun invoke(value: Boolean) { }
}
