/*
 * Holds the three navigation arguments of the digitized editor screen and converts them to and
 * from a Bundle or a SavedStateHandle under the keys currentPageIndex, document_id and from. Both
 * readers throw IllegalArgumentException when currentPageIndex or from is absent, and use -1 when
 * document_id is absent.
 */
package org.bravevel.scanner.ui.screens.editor.digitized_editor_screen

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * documentId is stored under the key document_id, not under its property name, so any code reading
 * the map directly must use that key; -1 is the value used whenever none is given.
 */
data class DigitizedEditorFragmentArgs(
    val currentPageIndex: Int,
    val from: Int, val documentId: Long = -1L
) : NavArgs {
    /**
     * Writes all three keys, including a defaulted documentId, so fromBundle on the result passes
     * every presence check and returns an equal instance.
     */
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putInt("currentPageIndex", this.currentPageIndex)
        __result.putLong("document_id", this.documentId)
        __result.putInt("from", this.from)
        return __result
    }

    /**
     * Uses the same keys as toBundle; primitive values are never null, so the result passes
     * fromSavedStateHandle's presence and null checks.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result["currentPageIndex"] = this.currentPageIndex
        __result["document_id"] = this.documentId
        __result["from"] = this.from
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DigitizedEditorFragmentArgs {
            // Sets the class loader before any value is read from the bundle.
            bundle.setClassLoader(DigitizedEditorFragmentArgs::class.java.classLoader)
            val __currentPageIndex : Int
            // Presence is checked first because getInt returns 0 for a missing key, which could
            // not be told apart from page 0.
            if (bundle.containsKey("currentPageIndex")) {
                __currentPageIndex = bundle.getInt("currentPageIndex")
            } else {
                throw
                    IllegalArgumentException("Required argument \"currentPageIndex\" is missing and does not have an android:defaultValue")
            }
            val __documentId : Long
            if (bundle.containsKey("document_id")) {
              __documentId = bundle.getLong("document_id")
            } else {
              // A missing document_id is not an error; it becomes -1, matching the constructor
              // default.
              __documentId = -1L
            }
            val __from : Int
            if (bundle.containsKey("from")) {
                __from = bundle.getInt("from")
            } else {
                throw
                    IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
            }
            // Values are passed in constructor order (page, from, document), not in the order they
            // were read.
            return DigitizedEditorFragmentArgs(__currentPageIndex,__from, __documentId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DigitizedEditorFragmentArgs {
            val __currentPageIndex : Int?
            if (savedStateHandle.contains("currentPageIndex")) {
                __currentPageIndex = savedStateHandle["currentPageIndex"]
                // A key that is present but holds null is rejected rather than replaced by a
                // default.
                if (__currentPageIndex == null) {
                    throw
                        IllegalArgumentException("Argument \"currentPageIndex\" of type integer does not support null values")
                }
            } else {
                throw
                    IllegalArgumentException("Required argument \"currentPageIndex\" is missing and does not have an android:defaultValue")
            }
            val __documentId : Long?
            if (savedStateHandle.contains("document_id")) {
                __documentId = savedStateHandle["document_id"]
                // Even the optional document_id throws on an explicit null; only a missing key
                // falls back to -1.
                if (__documentId == null) {
                    throw
                        IllegalArgumentException("Argument \"document_id\" of type long does not support null values")
                }
            } else {
              __documentId = -1L
            }
            val __from : Int?
            if (savedStateHandle.contains("from")) {
                __from = savedStateHandle["from"]
                if (__from == null) {
                    throw
                        IllegalArgumentException("Argument \"from\" of type integer does not support null values")
                }
            } else {
                throw
                    IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
            }
            // Every null case has already thrown, so the nullable locals are smart-cast to
            // non-null here.
            return DigitizedEditorFragmentArgs(__currentPageIndex,__from, __documentId)
        }
    }
}
