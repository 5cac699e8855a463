/*
 * Defines a 300 ms AnimatedContent transition in which both contents scale about the same origin:
 * the incoming one grows from zero while fading in, and the outgoing one shrinks to zero while
 * fading out.
 */
package org.bravevel.scanner.ui.screens.bottomnav.scanner

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.TransformOrigin

private object ScannerZoomContentTransform : Function1<AnimatedContentTransitionScope<Boolean>, ContentTransform> {
    /**
     * Origin (0.1, 0.9) is 10% of the width from the left and 90% of the height from the top, near
     * the bottom-left corner.
     */
    override fun invoke(transition: AnimatedContentTransitionScope<Boolean>) =
        scaleIn(
            animationSpec = tween(300, easing = EaseIn),
            initialScale = 0F,
            transformOrigin = TransformOrigin(0.1F, 0.9F),
        ) + fadeIn(tween(300, easing = EaseIn)) togetherWith
                scaleOut(
                    animationSpec = tween(300, easing = EaseIn),
                    targetScale = 0F,
                    transformOrigin = TransformOrigin(0.1F, 0.9F),
                ) + fadeOut(tween(300, easing = EaseIn))
}
