/*
 * Places an element at the image's end edge, centered vertically on the image because both its top
 * and bottom are linked to the image's top and bottom.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class DocumentPageDigitizedSwapEndConstraints(
  private val image: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
  override fun invoke(constrainAs: ConstrainScope) {
    // The -32dp margin moves the element's end 32dp outward past the image's end edge.
    constrainAs.end.linkTo(image.end, margin = (-32).dp)
    constrainAs.top.linkTo(image.top)
    constrainAs.bottom.linkTo(image.bottom)
  }
}
