/*
 * Links all four edges of an element to the matching image edges; no width or height is set here,
 * so the element keeps its own size and is centered over the image.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class DocumentPageDigitizedFillImageConstraints(
  private val image: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.top.linkTo(image.top)
    constrainAs.bottom.linkTo(image.bottom)
    constrainAs.start.linkTo(image.start)
    constrainAs.end.linkTo(image.end)
  }
}
