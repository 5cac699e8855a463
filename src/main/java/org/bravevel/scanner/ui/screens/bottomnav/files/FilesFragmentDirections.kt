/*
 * Builds navigation directions from the files screen to the editor or the document detail screen.
 * Each private data class pairs a fixed action id with its arguments. The companion factories are
 * the only way to get these objects, as the outer constructor is private.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import android.os.Bundle
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

class FilesFragmentDirections private constructor() {
    private data class ActionNavigationFilesToEditorFragment(val documentId: Long, val from: Int) : NavDirections {
        override val actionId: Int = R.id.action_navigation_files_to_editorFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("document_id", documentId)
                putInt("from", from)
            }
    }

    private data class ActionNavigationFilesToDocumentDetailFragment(
        val pageIndex: Int,
        val from: Int,
        val showOriginalScans: Boolean,
        val documentId: Long = -1L
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigation_files_to_documentDetailFragment

        override val arguments: Bundle
            get() = Bundle().apply {
                putLong("document_id", documentId)
                putInt("page_index", pageIndex)
                putInt("from", from)
                putBoolean("show_original_scans", showOriginalScans)
            }
    }

    companion object {
        fun actionNavigationFilesToEditorFragment(documentId: Long, from: Int): NavDirections {
            return ActionNavigationFilesToEditorFragment(documentId, from)
        }

        fun actionNavigationFilesToDocumentDetailFragment(
            pageIndex: Int,
            from: Int,
            showOriginalScans: Boolean,
            documentId: Long = -1L
        ): NavDirections {
            return ActionNavigationFilesToDocumentDetailFragment(pageIndex, from, showOriginalScans, documentId)
        }
    }
}
