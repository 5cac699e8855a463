/*
 * Defines an AnimatedContent transition that fades the new content in while the outgoing content
 * shrinks to nothing and fades out, all over 500 ms with EaseIn.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.TransformOrigin

private object ScannerFadeContentTransform : Function1<AnimatedContentTransitionScope<Boolean>, ContentTransform> {
    override fun invoke(transition: AnimatedContentTransitionScope<Boolean>) =
        fadeIn(tween(500, easing = EaseIn)) togetherWith
                /**
                 * Outgoing content collapses toward TransformOrigin(0.1, 0.9), near the
                 * bottom-left corner, reaching scale 0 at 500 ms.
                 */
                scaleOut(
                    animationSpec = tween(500, easing = EaseIn),
                    targetScale = 0F,
                    transformOrigin = TransformOrigin(0.1F, 0.9F),
                ) + fadeOut(tween(500, easing = EaseIn))
}
