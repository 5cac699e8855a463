/*
 * Tracks whether no item is being deleted, another item is being deleted, or this item is.
 */
package org.bravevel.scanner.ui.screens.editor

enum class DeletingUIState {
    NotDeleting,
    DeletingOtherItem,
    DeletingThisItem
}
