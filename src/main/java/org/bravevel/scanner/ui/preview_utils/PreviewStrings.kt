/*
 * Holds a compile-time constant text long enough to wrap over several lines in previews. Two
 * identical sentence pairs are joined to reach that length.
 */
package org.bravevel.scanner.ui.preview_utils

/**
 * Sample texts for previews.
 */
object PreviewStrings {
    const val veryLongPreviewString =
        "This is a very long preview text. It runs over many lines, so a preview shows how a " +
            "layout wraps, clips and scrolls long content. This is a very long preview text. " +
            "It runs over many lines, so a preview shows how a layout wraps, clips and scrolls " +
            "long content."
}
