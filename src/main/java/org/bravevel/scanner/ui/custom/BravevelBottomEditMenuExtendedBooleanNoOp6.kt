package org.bravevel.scanner.ui.custom

/**
 * Ignores the Boolean it receives, whether true or false.
 */
internal object BravevelBottomEditMenuExtendedBooleanNoOp6 : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
