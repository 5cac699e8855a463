package org.bravevel.scanner.ui.custom

/**
 * Does nothing; the same instance is reused on every access.
 */
internal object BravevelBottomEditMenuExtendedEmptyAction2 : () -> Unit {
    override fun invoke() = Unit
}
