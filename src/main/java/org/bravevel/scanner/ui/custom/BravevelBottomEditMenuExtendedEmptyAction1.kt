package org.bravevel.scanner.ui.custom

/**
 * Shared singleton no-op for places expecting a parameterless action.
 */
internal object BravevelBottomEditMenuExtendedEmptyAction1 : () -> Unit {
    override fun invoke() = Unit
}
