/*
 * Holds the one required Int navigation argument "from". It can write it into a Bundle or a
 * SavedStateHandle and read it back, using the same "from" key both ways. Reading throws
 * IllegalArgumentException when the key is absent, because there is no default value.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class FilesFragmentArgs(
  val from: Int,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("from", this.from)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("from", this.from)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FilesFragmentArgs {
      // The bundle's class loader is set before any value is read from it.
      bundle.setClassLoader(FilesFragmentArgs::class.java.classLoader)
      val __from : Int
      if (bundle.containsKey("from")) {
        __from = bundle.getInt("from")
      } else {
        throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
      }
      return FilesFragmentArgs(__from)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): FilesFragmentArgs {
      // A nullable type is used because a handle can hold the key with a null value, so null is
      // checked apart from absence.
      val __from : Int?
      if (savedStateHandle.contains("from")) {
        __from = savedStateHandle["from"]
        if (__from == null) {
          throw IllegalArgumentException("Argument \"from\" of type integer does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"from\" is missing and does not have an android:defaultValue")
      }
      return FilesFragmentArgs(__from)
    }
  }
}
