package org.bravevel.scanner.ui.custom

/**
 * Invoking it has no effect and returns Unit every time.
 */
internal object BravevelBottomEditMenuEmptyAction4 : () -> Unit {
    override fun invoke() = Unit
}
