package org.bravevel.scanner.ui.custom

/**
 * Discards its Boolean value; a single instance shared by callers.
 */
internal object ExtendedMenuContentBooleanNoOp4 : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
