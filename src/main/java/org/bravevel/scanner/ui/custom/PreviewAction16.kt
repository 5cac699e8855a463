/*
 * Unlike the object-based siblings, this is a top-level lambda value that does nothing.
 */
package org.bravevel.scanner.ui.custom

internal val PreviewAction16 : () -> Unit = {

}
