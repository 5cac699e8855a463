/*
 * Carries the editor's navigation arguments, a document id and a from code. It converts them to
 * and from a Bundle or a SavedStateHandle under the keys document_id and from. Both readers throw
 * IllegalArgumentException when a key is absent. The SavedStateHandle reader also throws when the
 * stored value is null, so a successful read always yields both values.
 */
package org.bravevel.scanner.ui.screens.editor

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class EditorFragmentArgs(
  val documentId: Long,
  val from: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putLong("document_id", this.documentId)
    result.putInt("from", this.from)
    return result
  }

  /**
   * Uses the same keys as toBundle, so either form can be read back by its matching companion
   * method.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["document_id"] = this.documentId
    result["from"] = this.from
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EditorFragmentArgs {
      bundle.setClassLoader(EditorFragmentArgs::class.java.classLoader)
      val __documentId : Long
      // containsKey is checked first because getLong returns 0 for a missing key, which could not
      // be told apart from a stored id of 0.
      if (bundle.containsKey("document_id")) {
        __documentId = bundle.getLong("document_id")
      } else {
        throw IllegalArgumentException("Required argument \"document_id\" is missing and does not have an android:defaultValue")
      }
      val __from : Int
      if (bundle.containsKey("from")) {
        __from = bundle.getInt("from")
      } else {
        throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
      }
      return EditorFragmentArgs(__documentId, __from)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditorFragmentArgs {
      val __documentId : Long?
      if (savedStateHandle.contains("document_id")) {
        __documentId = savedStateHandle["document_id"]
        // A key can be present but hold null, so contains alone does not guarantee a usable value.
        if (__documentId == null) {
          throw IllegalArgumentException("Argument \"document_id\" of type long does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"document_id\" is missing and does not have an android:defaultValue")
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
      return EditorFragmentArgs(__documentId, __from)
    }
  }
}
