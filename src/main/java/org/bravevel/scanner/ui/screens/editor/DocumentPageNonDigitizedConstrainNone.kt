/*
 * Stateless ConstrainScope block that adds no constraints, so the element keeps the layout's
 * default placement.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.constraintlayout.compose.ConstrainScope

internal object DocumentPageNonDigitizedConstrainNone : Function1<ConstrainScope, Unit> {
  override fun invoke(constrainAs: ConstrainScope) {
    // no-op
  }
}
