package org.bravevel.scanner.ui.custom

/**
 * Invoking this never changes state and always returns Unit.
 */
internal object BravevelBottomEditMenuExtendedEmptyAction4 : () -> Unit {
    override fun invoke() = Unit
}
