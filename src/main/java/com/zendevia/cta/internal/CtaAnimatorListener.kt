/*
 * Cleans up after the CTA animator set. On end it notifies the controller, then detaches both
 * update listeners so the animators no longer call it. Start, cancel and repeat do nothing.
 */
package com.zendevia.cta.internal

import android.animation.Animator
import android.animation.ValueAnimator

internal class CtaAnimatorListener(
    private val controller: CtaAnimationController,
    private val colorAnimator: ValueAnimator,
    private val alphaAnimator: ValueAnimator,
) : Animator.AnimatorListener {
    override fun onAnimationEnd(animator: Animator) {
        controller.onAnimationEnd()
        colorAnimator.removeUpdateListener(controller.colorUpdateListener)
        alphaAnimator.removeUpdateListener(controller.alphaUpdateListener)
    }

    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
