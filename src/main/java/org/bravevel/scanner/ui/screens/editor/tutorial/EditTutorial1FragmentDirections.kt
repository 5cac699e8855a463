/*
 * Provides one argument-free navigation action, which leads from the first edit tutorial
 * destination to the second, through a companion function that cannot be instantiated around.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import org.bravevel.scanner.R

class EditTutorial1FragmentDirections private constructor() {
    companion object {
        fun actionEditTutorial1FragmentToEditTutorial2Fragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_editTutorial1Fragment_to_editTutorial2Fragment)
    }
}
