/*
 * Supplies an argument-less NavDirections that moves from the third editor tutorial fragment to
 * the fourth, using a generated action id.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

class EditTutorial3FragmentDirections private constructor() {
  companion object {
    fun actionEditTutorial3FragmentToEditTutorial4Fragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_editTutorial3Fragment_to_editTutorial4Fragment)
  }
}
