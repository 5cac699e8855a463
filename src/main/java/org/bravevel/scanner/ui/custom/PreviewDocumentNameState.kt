/*
 * Each call builds a new MutableState holding a TextFieldValue of "Test", so callers never share
 * one state instance.
 */
package org.bravevel.scanner.ui.custom

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue

internal object PreviewDocumentNameState : () -> MutableState<TextFieldValue> {
    override fun invoke(): MutableState<TextFieldValue> {
        return mutableStateOf(TextFieldValue("Test"))
    }
}
