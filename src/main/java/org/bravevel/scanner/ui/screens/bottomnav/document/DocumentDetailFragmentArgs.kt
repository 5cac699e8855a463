/*
 * Carries the four arguments of the document detail screen and converts them between this typed
 * object, an Android Bundle and a SavedStateHandle, always under the keys "document_id",
 * "page_index", "from" and "show_original_scans". toBundle and toSavedStateHandle write every
 * field. fromBundle and fromSavedStateHandle read the fields back. When document_id is absent they
 * fall back to -1, and when any of the other three is absent they throw IllegalArgumentException.
 * The key strings must agree across all four methods and with the bundles built in
 * DocumentDetailFragmentDirections, or a round trip throws or loses the document id.
 */
package org.bravevel.scanner.ui.screens.bottomnav.document

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * documentId comes last and has a default, so callers that omit it get -1, the same value the
 * readers use when the key is missing. The readers therefore pass their values positionally as
 * page, from, show, id, not in key order.
 */
data class DocumentDetailFragmentArgs(
    val pageIndex: Int,
    val from: Int,
    val showOriginalScans: Boolean,
    val documentId: Long = -1
) : NavArgs {
    fun toBundle(): Bundle {
        val __outBundle = Bundle()
        __outBundle.putLong("document_id", this.documentId)
        __outBundle.putInt("page_index", this.pageIndex)
        __outBundle.putInt("from", this.from)
        __outBundle.putBoolean("show_original_scans", this.showOriginalScans)
        return __outBundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val __outSavedStateHandle = SavedStateHandle()
        __outSavedStateHandle["document_id"] = this.documentId
        __outSavedStateHandle["page_index"] = this.pageIndex
        __outSavedStateHandle["from"] = this.from
        __outSavedStateHandle["show_original_scans"] = this.showOriginalScans
        return __outSavedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DocumentDetailFragmentArgs {
            bundle.classLoader = DocumentDetailFragmentArgs::class.java.classLoader
            val __document_id : Long
            // Only document_id is optional. For example, a bundle holding page_index=2, from=1 and
            // show_original_scans=false yields DocumentDetailFragmentArgs(2, 1, false, -1).
            if (bundle.containsKey("document_id")) {
                __document_id = bundle.getLong("document_id")
            } else {
                __document_id = -1
            }
            val __page_index : Int
            // containsKey is checked first because Bundle.getInt returns 0 for a missing key,
            // which would pass silently as page 0 instead of failing.
            if (bundle.containsKey("page_index")) {
                __page_index = bundle.getInt("page_index")
            } else {
                throw IllegalArgumentException("Required argument \"page_index\" is missing and does not have an android:defaultValue")
            }
            val __from : Int
            if (bundle.containsKey("from")) {
                __from = bundle.getInt("from")
            } else {
                throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
            }
            val __show_original_scans : Boolean
            if (bundle.containsKey("show_original_scans")) {
                __show_original_scans = bundle.getBoolean("show_original_scans")
            } else {
                throw IllegalArgumentException("Required argument \"show_original_scans\" is missing and does not have an android:defaultValue")
            }
            // Argument order follows the constructor, not the order in which keys were read.
            return DocumentDetailFragmentArgs(__page_index, __from, __show_original_scans, __document_id)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DocumentDetailFragmentArgs {
            val __document_id : Long?
            if (savedStateHandle.contains("document_id")) {
                __document_id = savedStateHandle["document_id"]
                if (__document_id == null) {
                    throw IllegalArgumentException("Argument \"document_id\" of type long does not support null values")
                }
            } else {
                __document_id = -1
            }
            val __page_index : Int?
            if (savedStateHandle.contains("page_index")) {
                __page_index = savedStateHandle["page_index"]
                if (__page_index == null) {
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
            val __show_original_scans : Boolean?
            if (savedStateHandle.contains("show_original_scans")) {
                __show_original_scans = savedStateHandle["show_original_scans"]
                if (__show_original_scans == null) {
                    throw IllegalArgumentException("Argument \"show_original_scans\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"show_original_scans\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all three required keys held non-null values; the earlier null
            // checks let the nullable locals pass as non-null here.
            return DocumentDetailFragmentArgs(__page_index, __from, __show_original_scans, __document_id)
        }
    }
}
