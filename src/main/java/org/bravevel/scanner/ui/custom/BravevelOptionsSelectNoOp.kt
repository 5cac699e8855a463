/*
 * Option callback that does nothing, for callers that need a handler but no reaction.
 */
package org.bravevel.scanner.ui.custom

import org.bravevel.scanner.models.OptionType

internal object BravevelOptionsSelectNoOp : (OptionType?) -> Unit {
    override fun invoke(type: OptionType?) = Unit
}
