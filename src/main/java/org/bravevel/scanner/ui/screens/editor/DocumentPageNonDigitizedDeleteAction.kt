/*
 * Adapts the delete callback into a no-argument function object; invoking it forwards straight to
 * onDeleteTapped.
 */
package org.bravevel.scanner.ui.screens.editor

internal class DocumentPageNonDigitizedDeleteAction(
  private val onDeleteTapped: () -> Unit,
) : () -> Unit {

  override fun invoke() = onDeleteTapped()
}
