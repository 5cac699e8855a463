/*
 * Creates a new observable Compose Boolean flag, initially false, on every invocation.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object ScanPreviewStateInit : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
