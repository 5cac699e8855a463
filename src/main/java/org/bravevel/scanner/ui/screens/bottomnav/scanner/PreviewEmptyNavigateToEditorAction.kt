package org.bravevel.scanner.ui.screens.bottomnav.scanner

/**
 * Empty callback used by the preview.
 */
private object PreviewEmptyNavigateToEditorAction : () -> Unit {
    /**
     * Has no side effects, so invoking it any number of times changes nothing.
     */
    override fun invoke() {}
}
