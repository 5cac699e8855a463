/*
 * Handles a tap on one option button. The Delete type sets the shared deleting flag and schedules
 * a runnable, and every other type calls onDismiss at once with its own type.
 */
package org.bravevel.scanner.ui.custom

import android.os.Handler
import androidx.compose.runtime.MutableState
import org.bravevel.scanner.models.OptionType

internal class OptionClickAction(
    private val type: OptionType,
    private val onDismiss: (OptionType) -> Unit,
    private val deleting: MutableState<Boolean>,
    private val deletionTimer: MutableState<Handler>
) : Function0<Unit> {
    override fun invoke() {
        // Delete marks the sheet as deleting and dismisses after a delay
        if (type == OptionType.Delete) {
            deleting.value = true
            // The runnable gets onDismiss and type and runs on the Handler held in deletionTimer
            // 2000 ms later, not during this call.
            deletionTimer.value.postDelayed(
                OptionsBottomSheetContentDismissRunnable(onDismiss, type), 2000
            )
        } else {
            onDismiss(type)
        }
    }
}
