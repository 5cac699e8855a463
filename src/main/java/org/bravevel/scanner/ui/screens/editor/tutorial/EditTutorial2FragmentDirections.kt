/*
 * Supplies an argument-less NavDirections that moves from the second editor tutorial fragment to
 * the third, using a generated action id.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

class EditTutorial2FragmentDirections private constructor() {
  companion object {
    fun actionEditTutorial2FragmentToEditTutorial3Fragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_editTutorial2Fragment_to_editTutorial3Fragment)
  }
}
