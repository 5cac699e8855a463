package org.bravevel.scanner.ui.custom

/**
 * Single shared instance, so every use passes the same reference.
 */
internal object BravevelBottomEditMenuEmptyAction1 : () -> Unit {
    override fun invoke() = Unit
}
