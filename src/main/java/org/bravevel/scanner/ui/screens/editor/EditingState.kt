/*
 * Records whether the editor was entered from the scanner or from files, each with a back icon and
 * a numeric id.
 */
package org.bravevel.scanner.ui.screens.editor

import androidx.annotation.DrawableRes

import org.bravevel.scanner.R

enum class EditingState(@DrawableRes val backIcon: Int, val id: Int) {
    FromScanner(R.drawable.ic_camera_back, 1),
    FromFiles(R.drawable.ic_folder_back, 2);

    companion object {
        /**
         * Unknown ids fall back to FromFiles: withId(1) gives FromScanner, and withId(7) gives
         * FromFiles.
         */
        fun withId(id: Int) = EditingState.entries.firstOrNull { it.id == id } ?: FromFiles
    }
}
