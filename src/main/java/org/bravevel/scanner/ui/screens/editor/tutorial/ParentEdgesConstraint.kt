/*
 * Constraint block for constrainAs that links a composable to all four parent edges.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

internal object ParentEdgesConstraint : ((ConstrainScope) -> (Unit)) {

    override fun invoke(constrainScope: ConstrainScope) {
        // Vertical bias 0 holds it at the top of the free space, while the 20dp and 70dp margins
        // shift its horizontal room leftward.
        constrainScope.linkTo(
            constrainScope.parent.start,
            constrainScope.parent.top,
            constrainScope.parent.end,
            constrainScope.parent.bottom,
            startMargin = 20.dp,
            endMargin = 70.dp,
            verticalBias = 0f
        )
    }
}
