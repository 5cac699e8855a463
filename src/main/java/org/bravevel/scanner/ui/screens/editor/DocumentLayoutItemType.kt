package org.bravevel.scanner.ui.screens.editor

/**
 * Content type of a document page item; every page uses the default (null) content type.
 */
internal fun DocumentLayoutItemType(
    index: Int,
    item: DocumentPageState
): Any? = null
