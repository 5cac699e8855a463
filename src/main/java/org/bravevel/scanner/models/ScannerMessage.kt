/*
 * Maps each scanner guidance message to the string resource shown for it, from the first-time hint
 * through the prompts for the next page.
 */
package org.bravevel.scanner.models

import androidx.annotation.StringRes
import org.bravevel.scanner.R

enum class ScannerMessage(@StringRes val stringRes: Int) {
    FirstTime(R.string.message_first_time),
    MoveCamera(R.string.message_move_camera),
    PageDetected(R.string.message_page_detected),
    ScanComplete(R.string.message_scan_complete),
    ScanNextPage(R.string.message_scan_next_page),
    ReadyNextPage(R.string.message_ready_next_page)
}
