/*
 * Adapts an option callback to Runnable, binding the option at construction so run() needs no
 * argument.
 */
package org.bravevel.scanner.ui.custom

import org.bravevel.scanner.models.OptionType

internal class OptionsBottomSheetContentDismissRunnable(
    private val onDismiss: (OptionType) -> Unit,
    private val optionType: OptionType
) : Runnable {
    override fun run() = onDismiss(optionType)
}
