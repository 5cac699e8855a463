/*
 * A dismiss callback that ignores the selected SortingType and does nothing.
 */
package org.bravevel.scanner.ui.custom

import org.bravevel.scanner.models.SortingType

internal object SortingDefaultDismiss : (SortingType) -> Unit {
    override fun invoke(it: SortingType) {}
}
