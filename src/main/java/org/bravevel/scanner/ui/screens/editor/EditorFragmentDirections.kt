/*
 * Builds the navigation requests that leave the editor screen: two carry no arguments, while the
 * digitized and non-digitized editor actions pack a page index, an origin code and a document id
 * into a Bundle.
 */
package org.bravevel.scanner.ui.screens.editor

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import org.bravevel.scanner.R

/**
 * The constructor is private, so callers use only the companion's factory functions.
 */
class EditorFragmentDirections private constructor() {
  companion object {
    fun actionEditorFragmentToSubscriptionFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_editorFragment_to_subscriptionFragment)

    /**
     * If documentId is omitted it becomes -1L, and that value is still written into the Bundle.
     */
    fun actionEditorFragmentToDigitizedEditorFragment(
      currentPageIndex: Int,
      from: Int,
      documentId: Long = -1L
    ): NavDirections =
            ActionEditorFragmentToDigitizedEditorFragment(currentPageIndex, from, documentId)

    fun actionEditorFragmentToNonDigitizedEditorFragment(
      pageIndex: Int,
      from: Int,
      documentId: Long = -1L
    ): NavDirections =
            ActionEditorFragmentToNonDigitizedEditorFragment(pageIndex, from, documentId)

    fun actionEditorFragmentToEditTutorial1Fragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_editorFragment_to_editTutorial1Fragment)
  }

  /**
   * Being private, this class reaches callers only as a NavDirections value, and as a data class
   * it compares equal by its three fields.
   */
  private data class ActionEditorFragmentToDigitizedEditorFragment(
    public val currentPageIndex: Int,
    public val from: Int,
    public val documentId: Long = -1L
  ) : NavDirections {
    override val actionId: Int = R.id.action_editorFragment_to_digitizedEditorFragment

    override val arguments: Bundle
      get() {
        // Each read of arguments builds a fresh Bundle from the current field values.
        val result = Bundle()
        // This action stores the page under "currentPageIndex", whereas the non-digitized action
        // below uses "page_index".
        result.putInt("currentPageIndex", this.currentPageIndex)
        result.putLong("document_id", this.documentId)
        result.putInt("from", this.from)
        return result
      }
  }

  private data class ActionEditorFragmentToNonDigitizedEditorFragment(
    public val pageIndex: Int,
    public val from: Int,
    public val documentId: Long = -1L
  ) : NavDirections {
    override val actionId: Int = R.id.action_editorFragment_to_nonDigitizedEditorFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The id goes under "document_id", the same key the digitized action writes.
        result.putLong("document_id", this.documentId)
        result.putInt("page_index", this.pageIndex)
        result.putInt("from", this.from)
        return result
      }
  }
}
