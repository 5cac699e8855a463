/*
 * Another singleton (Boolean) -> Unit; invoke accepts either value and has no effect.
 */
package org.bravevel.scanner.ui.screens.editor

internal object EditorNavigateUpIgnored : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
