/*
 * Adapts the start-side swap callback into a function object; invoking it just calls
 * onSwapTappedStart.
 */
package org.bravevel.scanner.ui.screens.editor

internal class DocumentPageDigitizedSwapStartAction(
  private val onSwapTappedStart: () -> Unit,
) : () -> Unit {

  override fun invoke() = onSwapTappedStart()
}
