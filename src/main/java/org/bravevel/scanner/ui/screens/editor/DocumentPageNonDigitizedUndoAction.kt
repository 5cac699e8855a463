/*
 * Adapts the undo callback into a function object; invoking it forwards directly to onTappedUndo.
 */
package org.bravevel.scanner.ui.screens.editor

internal class DocumentPageNonDigitizedUndoAction(
  private val onTappedUndo: () -> Unit,
) : () -> Unit {

  override fun invoke() = onTappedUndo()
}
