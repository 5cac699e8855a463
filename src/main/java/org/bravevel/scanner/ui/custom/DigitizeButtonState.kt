/*
 * Enumerates four button states; the enum attaches no data or behaviour to them.
 */
package org.bravevel.scanner.ui.custom

enum class DigitizeButtonState {
    DEFAULT,
    DIGITIZING,
    DIGITIZED,
    OUT_OF_FREE_SCANS
}
