// ConstraintLayout's @PublishedApi internal API, as its public ConstraintLayout { } expands to.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintSetEffect(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : (() -> (Unit)) {

    override fun invoke() {
        // Built from a clone of the scope's container object rather than the live one.
        val constraintSet = RawConstraintSet(scope.containerObject.clone())

        // The first set initialises both states; later sets are sent through the channel.
        if (start.value == null || end.value == null) {
            start.value = constraintSet
            // Both states hold the same set, so the first layout has nothing to animate between.
            end.value = start.value
        } else {
            // trySend never suspends; if the channel cannot take the set, it is dropped.
            channel.trySend(constraintSet)
        }
    }
}
