/*
 * Adapts the end-side swap callback into a function object; invoking it just calls
 * onSwapTappedEnd.
 */
package org.bravevel.scanner.ui.screens.editor

internal class DocumentPageDigitizedSwapEndAction(
  private val onSwapTappedEnd: () -> Unit,
) : () -> Unit {

  override fun invoke() = onSwapTappedEnd()
}
