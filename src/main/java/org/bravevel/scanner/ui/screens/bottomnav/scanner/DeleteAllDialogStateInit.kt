/*
 * Creates a new observable Compose Boolean state, starting false, on each invocation.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object DeleteAllDialogStateInit : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)
}
