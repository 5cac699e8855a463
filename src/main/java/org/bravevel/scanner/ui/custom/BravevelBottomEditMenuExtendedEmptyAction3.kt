package org.bravevel.scanner.ui.custom

/**
 * Empty action with stable identity, since objects have one instance.
 */
internal object BravevelBottomEditMenuExtendedEmptyAction3 : () -> Unit {
    override fun invoke() = Unit
}
