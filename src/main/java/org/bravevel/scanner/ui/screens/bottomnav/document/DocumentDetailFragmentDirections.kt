/*
 * Builds the NavDirections for the four actions that leave the document detail screen: to an
 * editor, a digitized editor, a non-digitized editor, and back to the detail screen itself. Each
 * private data class pairs a fixed action id from R with an arguments getter that packs its fields
 * into a fresh Bundle on every read. The private constructor leaves the companion factories as the
 * only way to obtain these objects. Each Bundle key must match what the destination's argument
 * reader expects, such as DocumentDetailFragmentArgs.fromBundle for the self action.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

import android.os.Bundle
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

class DocumentDetailFragmentDirections private constructor() {
    /**
     * Unlike the other actions, this one requires documentId with no default and sends no page
     * index.
     */
    private data class ActionDocumentDetailToEditorFragment(
        val documentId: Long,
        val from: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_document_detail_to_editorFragment

        override val arguments: Bundle
            get() {
                val __result = Bundle()
                __result.putLong("document_id", this.documentId)
                __result.putInt("from", this.from)
                return __result
            }
    }

    private data class ActionDocumentDetailToDigitizedEditorFragment(
        val currentPageIndex: Int,
        val from: Int,
        val documentId: Long = -1
    ) : NavDirections {
        override val actionId: Int = R.id.action_document_detail_to_digitizedEditorFragment

        override val arguments: Bundle
            get() {
                val __result = Bundle()
                // The page goes under the key "currentPageIndex" rather than "page_index", so the
                // destination has to read that exact key.
                __result.putInt("currentPageIndex", this.currentPageIndex)
                __result.putLong("document_id", this.documentId)
                __result.putInt("from", this.from)
                return __result
            }
    }

    private data class ActionDocumentDetailToNonDigitizedEditorFragment(
        val pageIndex: Int,
        val from: Int,
        val documentId: Long = -1
    ) : NavDirections {
        override val actionId: Int = R.id.action_document_detail_to_nonDigitizedEditorFragment

        override val arguments: Bundle
            get() {
                val __result = Bundle()
                __result.putLong("document_id", this.documentId)
                __result.putInt("page_index", this.pageIndex)
                __result.putInt("from", this.from)
                return __result
            }
    }

    /**
     * Sends the same four keys that DocumentDetailFragmentArgs reads. For example,
     * actionDocumentDetailToDocumentDetail(3, 1, true) yields page_index=3, from=1,
     * show_original_scans=true and document_id=-1.
     */
    private data class ActionDocumentDetailToDocumentDetail(
        val pageIndex: Int,
        val from: Int,
        val showOriginalScans: Boolean,
        val documentId: Long = -1
    ) : NavDirections {
        override val actionId: Int = R.id.action_document_detail_to_document_detail

        override val arguments: Bundle
            get() {
                val __result = Bundle()
                __result.putLong("document_id", this.documentId)
                __result.putInt("page_index", this.pageIndex)
                __result.putInt("from", this.from)
                __result.putBoolean("show_original_scans", this.showOriginalScans)
                return __result
            }
    }

    companion object {
        /**
         * The factories return the NavDirections interface, so callers never see the private
         * classes and only pass the values to a navigate call.
         */
        fun actionDocumentDetailToDocumentDetail(
            pageIndex: Int,
            from: Int,
            showOriginalScans: Boolean,
            documentId: Long = -1
        ): NavDirections = ActionDocumentDetailToDocumentDetail(pageIndex, from, showOriginalScans,
            documentId)

        fun actionDocumentDetailToEditorFragment(documentId: Long, from: Int): NavDirections =
                ActionDocumentDetailToEditorFragment(documentId, from)

        fun actionDocumentDetailToDigitizedEditorFragment(
            currentPageIndex: Int,
            from: Int,
            documentId: Long = -1
        ): NavDirections = ActionDocumentDetailToDigitizedEditorFragment(currentPageIndex, from,
            documentId)

        fun actionDocumentDetailToNonDigitizedEditorFragment(
            pageIndex: Int,
            from: Int,
            documentId: Long = -1
        ): NavDirections = ActionDocumentDetailToNonDigitizedEditorFragment(pageIndex, from,
            documentId)
    }
}
