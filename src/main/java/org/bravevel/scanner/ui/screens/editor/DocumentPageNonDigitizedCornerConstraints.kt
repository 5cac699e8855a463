/*
 * Pins an element to the image's top-end corner by linking its end and top edges to the image's
 * end and top edges.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class DocumentPageNonDigitizedCornerConstraints(
  private val image: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
  override fun invoke(constrainAs: ConstrainScope) {
    // Both links use -16dp, which shifts the element 16dp outward past the image's end and top
    // edges, so it overhangs the corner.
    constrainAs.end.linkTo(image.end, margin = (-16).dp)
    constrainAs.top.linkTo(image.top, margin = (-16).dp)
  }
}
