/*
 * Shows or hides a view by sliding it vertically by its own height over 300 ms. Each call returns
 * early when the view is already in the end state, so repeated calls don't restart the animation.
 */
package org.bravevel.scanner.extentions

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

fun View.slideUp() {
    if (this.visibility == View.VISIBLE) return

    val animation = TranslateAnimation(
        0f,
        0f,
        this.height.toFloat(),
        0f
    ).apply {
        duration = 300
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Made visible at the start so the view is drawn while it slides in from below.
                this@slideUp.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }
    this.startAnimation(animation)
}

fun View.slideDown() {
    if (this.visibility == View.GONE) return

    val animation = TranslateAnimation(
        0f,
        0f,
        0f,
        this.height.toFloat()
    ).apply {
        duration = 300
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // Hidden only after the slide ends, so the view stays visible while it moves out.
                this@slideDown.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }
    this.startAnimation(animation)
}
