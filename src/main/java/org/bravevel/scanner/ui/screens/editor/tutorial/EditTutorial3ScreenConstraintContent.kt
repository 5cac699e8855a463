// ConstraintLayout's @PublishedApi internal API, as its public ConstraintLayout { } expands to.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.bravevel.scanner.ui.screens.editor.tutorial

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel
import org.bravevel.scanner.R
import org.bravevel.scanner.ui.custom.TutorialButton
import org.bravevel.scanner.ui.custom.TutorialText

/**
 * Content block for the tutorial's third ConstraintLayout step, sharing with the enclosing layout
 * its content tracker, composition-source ref and the start/end constraint-set states that the
 * channel updates.
 */
internal class EditTutorial3ScreenConstraintContent(
    private val contentTracker: MutableState<(Unit)>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val dirty: Int,
    private val onNavigateToNextScreen: () -> (Unit),
) {

    @Composable
    @Suppress("FunctionName")
    fun invoke() {
        // Reassigned each time this content runs so that readers of the tracker can notice a
        // content recomposition.
        contentTracker.value = Unit

        // Records content as the composition source only when none is known yet; a source already
        // set is kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears references and constraints from the previous pass so createRefs starts afresh and
        // stale links do not survive into the new set.
        scope.reset()
        val (myImage, myImage2, myText, myImage6) = scope.createRefs()
        with(scope) {
            // Top preview, spanning the parent with 20dp start and 70dp end margins and pushed to
            // the top by ParentEdgesConstraint.
            Box(
                modifier = Modifier
                    .padding(40.dp, 0.dp)
                    .alpha(0.4f)
                    .constrainAs(myImage, ParentEdgesConstraint),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.scan_preview),
                    contentDescription = null
                )
            }
            // Second preview whose top sits on the first preview's bottom, so the two stack with
            // no gap.
            Box(
                modifier = Modifier
                    .padding(40.dp, 0.dp)
                    .alpha(0.5f)
                    .constrainAs(myImage2) {
                        top.linkTo(myImage.bottom)
                    },
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.scan_preview),
                    contentDescription = null
                )
            }
            // Because myImage2.top equals myImage.bottom, both links point at the same line, so
            // this 44dp icon straddles the seam, 22dp above and 22dp below it.
            Image(
                modifier = Modifier
                    .height(44.dp)
                    .width(44.dp)
                    .constrainAs(myImage6) {
                        top.linkTo(myImage.bottom)
                        bottom.linkTo(myImage2.top)
                    },
                painter = painterResource(id = R.drawable.ic_switch),
                contentDescription = null
            )
            // Arrow, text and button column centred on the parent, drawn over the previews.
            Column(
                modifier = Modifier.constrainAs(myText) { centerTo(parent) },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    modifier = Modifier
                        .height(194.dp)
                        .width(107.dp),
                    painter = painterResource(id = R.drawable.arrow_medium),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.height(12.dp))
                TutorialText(stringResource(id = R.string.editor_tutorial_text_3))
                Spacer(modifier = Modifier.height(20.dp))
                // The label shows the step count; a tap calls onNavigateToNextScreen.
                TutorialButton("3/5", onNavigateToNextScreen)
            }
        }
        // Keyed on scope and channel only, so a new start or end state with the same keys keeps
        // the earlier effect and its old states.
        val effect = remember(scope, channel) {
            ConstraintSetEffect(scope, start, end, channel)
        }
        // Runs after each successful composition, when every constrainAs above has filled the
        // container; the first run seeds start and end, later runs send the set to the channel.
        SideEffect(effect)
    }
}
