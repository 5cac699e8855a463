/*
 * Non-null option callback that ignores every value it receives.
 */
package org.bravevel.scanner.ui.custom

import org.bravevel.scanner.models.OptionType

internal object OptionsBottomSheetContentSelectNoOp : (OptionType) -> Unit {
    override fun invoke(it: OptionType) = Unit
}
