/*
 * Sorting callback that does nothing, for callers that need a handler but no reaction.
 */
package org.bravevel.scanner.ui.custom

import org.bravevel.scanner.models.SortingType

internal object BravevelSortingSelectNoOp : (SortingType?) -> Unit {
    override fun invoke(type: SortingType?) = Unit
}
