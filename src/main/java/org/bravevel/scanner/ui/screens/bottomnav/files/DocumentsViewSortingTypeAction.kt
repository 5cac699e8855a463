/*
 * A no-op sorting handler that ignores the sorting type it is given.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import org.bravevel.scanner.models.SortingType

private object DocumentsViewSortingTypeAction : (SortingType) -> Unit {
    override fun invoke(type: SortingType) = Unit
}
