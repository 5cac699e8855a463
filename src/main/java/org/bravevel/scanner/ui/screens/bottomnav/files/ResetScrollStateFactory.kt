/*
 * Creates a new Boolean state that starts false; each call gives a separate state.
 */
package org.bravevel.scanner.ui.screens.bottomnav.files

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private fun resetScrollStateFactory(): MutableState<Boolean> = mutableStateOf(false)
