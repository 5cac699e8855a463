// ConstraintLayout's @PublishedApi internal API, as its public ConstraintLayout { } expands to.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/**
 * Placement block for a layout: invoking it inside a placement scope hands the held measurables to
 * the measurer, which places them.
 */
internal class ConstraintLayoutPlacement(
    private val measurer: Measurer,
    private val measurables: List<Measurable>
) : ((Placeable.PlacementScope) -> (Unit)) {

    override fun invoke(scope: Placeable.PlacementScope) {
        // with(measurer) is required because performLayout is declared inside Measurer as an
        // extension on PlacementScope, so it is only callable with the measurer as receiver.
        with(measurer) { scope.performLayout(measurables) }
    }
}
