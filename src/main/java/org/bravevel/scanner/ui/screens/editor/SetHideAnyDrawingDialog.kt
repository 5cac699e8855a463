package org.bravevel.scanner.ui.screens.editor

/**
 * Publishes the given flag on the view model's hideAnyDrawingDialog flow.
 */
suspend fun SetHideAnyDrawingDialog(impl: EditorViewModelImpl, value: Boolean) {
    impl.hideAnyDrawingDialog.emit(value)
}
