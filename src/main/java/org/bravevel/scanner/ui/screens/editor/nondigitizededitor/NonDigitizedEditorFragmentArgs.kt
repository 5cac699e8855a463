/*
 * Holds the editor screen's three navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "document_id", "page_index" and "from". Both readers treat a
 * missing document_id as -1. They throw IllegalArgumentException when page_index or from is
 * absent. fromSavedStateHandle also throws when any key is present but holds null.
 */
package org.bravevel.scanner.ui.screens.editor.nondigitizededitor

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * The constructor order is pageIndex, from, documentId, so both readers pass their values by
 * position in that order, not in key order.
 */
public data class NonDigitizedEditorFragmentArgs(
  public val pageIndex: Int,
  public val from: Int,
  public val documentId: Long = -1,
) : NavArgs {
  /**
   * Every field is written, including a documentId left at -1, so fromBundle on the result finds
   * all three keys and returns an equal object.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("document_id", this.documentId)
    result.putInt("page_index", this.pageIndex)
    result.putInt("from", this.from)
    return result
  }

  /**
   * Every key is set to a non-null value, so fromSavedStateHandle on the result takes none of its
   * throwing branches.
   */
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("document_id", this.documentId)
    result.set("page_index", this.pageIndex)
    result.set("from", this.from)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): NonDigitizedEditorFragmentArgs {
      bundle.classLoader = NonDigitizedEditorFragmentArgs::class.java.classLoader
      val __documentId : Long
      // A missing document_id is not an error: the value falls back to -1, the same as the
      // constructor default.
      if (bundle.containsKey("document_id")) {
        // If the key holds a value that is not a Long, Bundle.getLong returns 0 instead of
        // throwing.
        __documentId = bundle.getLong("document_id")
      } else {
        __documentId = -1
      }
      val __pageIndex : Int
      if (bundle.containsKey("page_index")) {
        __pageIndex = bundle.getInt("page_index")
      } else {
        throw IllegalArgumentException("Required argument \"page_index\" is missing and does not have an android:defaultValue")
      }
      val __from : Int
      if (bundle.containsKey("from")) {
        __from = bundle.getInt("from")
      } else {
        throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
      }
      return NonDigitizedEditorFragmentArgs(__pageIndex, __from, __documentId)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        NonDigitizedEditorFragmentArgs {
      val __documentId : Long?
      if (savedStateHandle.contains("document_id")) {
        // A handle can map a key to an explicit null, so presence and non-null are checked
        // separately. For example, document_id mapped to null throws here instead of falling back
        // to -1.
        __documentId = savedStateHandle["document_id"]
        if (__documentId == null) {
          throw IllegalArgumentException("Argument \"document_id\" of type long does not support null values")
        }
      } else {
        __documentId = -1
      }
      val __pageIndex : Int?
      if (savedStateHandle.contains("page_index")) {
        __pageIndex = savedStateHandle["page_index"]
        if (__pageIndex == null) {
          throw IllegalArgumentException("Argument \"page_index\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"page_index\" is missing and does not have an android:defaultValue")
      }
      val __from : Int?
      if (savedStateHandle.contains("from")) {
        __from = savedStateHandle["from"]
        if (__from == null) {
          throw IllegalArgumentException("Argument \"from\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
      }
      return NonDigitizedEditorFragmentArgs(__pageIndex, __from, __documentId)
    }
  }
}
