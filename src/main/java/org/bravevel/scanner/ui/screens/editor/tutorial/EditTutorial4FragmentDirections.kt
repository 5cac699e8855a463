/*
 * Supplies an argument-less NavDirections that moves from the fourth editor tutorial fragment to
 * the fifth, using a generated action id.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

class EditTutorial4FragmentDirections private constructor() {
  companion object {
    fun actionEditTutorial4FragmentToEditTutorial5Fragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_editTutorial4Fragment_to_editTutorial5Fragment)
  }
}
