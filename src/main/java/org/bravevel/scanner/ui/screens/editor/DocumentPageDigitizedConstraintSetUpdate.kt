// ConstraintLayout's @PublishedApi internal API, as its public ConstraintLayout { } expands to.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.bravevel.scanner.ui.screens.editor

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Captures the current constraints of [scope]. Once both [start] and [end] are set the new
 * constraint set is sent to [channel]; otherwise it is stored as both [start] and [end].
 */
internal fun documentPageDigitizedConstraintSetUpdate(
    scope: ConstraintLayoutScope,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    channel: Channel<RawConstraintSet>
): () -> Unit {
    fun sendOrStore() {
        // Cloned so later layout changes do not alter the captured set.
        val new = RawConstraintSet(scope.containerObject.clone())
        // The first call stores one set as both start and end; later calls send it. trySend never
        // suspends, so if the channel is full or closed the set is not sent.
        if (start.value != null && end.value != null) {
            channel.trySend(new)
        } else {
            start.value = new
            end.value = start.value
        }
    }

    return ::sendOrStore
}
