// ConstraintLayout's @PublishedApi internal API, as its public ConstraintLayout { } expands to.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.bravevel.scanner.ui.screens.editor

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/**
 * Wraps a Measurer and its measurables as a placement function, so the placement step can be
 * passed anywhere a PlacementScope lambda is expected.
 */
private class ConstraintLayoutPlacement(val measurer: Measurer, val measurables: List<Measurable>) :
    (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(measurer) {
            // performLayout is a member extension of Measurer, so it only resolves inside
            // with(measurer); it hands placement of the measurables to the Measurer.
            placementScope.performLayout(measurables)
        }
    }
}
