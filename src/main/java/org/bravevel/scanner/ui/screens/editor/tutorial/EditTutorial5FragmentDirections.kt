/*
 * Builds the navigation action from the fifth tutorial page to the editor. The private constructor
 * leaves the companion factory as the only way to create it, and the factory returns the action
 * typed as NavDirections.
 */
package org.bravevel.scanner.ui.screens.editor.tutorial

import android.os.Bundle
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

class EditTutorial5FragmentDirections private constructor() {
    private data class ActionEditTutorial5FragmentToEditorFragment(
        val documentId: Long,
        val from: Int,
    ) : NavDirections {
        override val actionId: Int = R.id.action_editTutorial5Fragment_to_editorFragment

        /**
         * Builds a new Bundle on each read, holding the document id under "document_id" and the
         * origin under "from".
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("document_id", documentId)
                putInt("from", from)
            }
    }

    companion object {
        /**
         * Generated action for editTutorial5Fragment to editorFragment finishing the
         * tutorial.
         */
        fun actionEditTutorial5FragmentToEditorFragment(
            documentId: Long,
            from: Int,
        ): NavDirections = ActionEditTutorial5FragmentToEditorFragment(documentId, from)
    }
}
