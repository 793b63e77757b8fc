/*
 * Runs the CTA's entry animation: a fade from 0 to 1 and a color change play in one AnimatorSet,
 * each with its own start delay, and each frame goes to the assignable callbacks. Callers set the
 * callbacks before startAnimations, and CtaAnimatorListener calls onAnimationEnd and detaches the
 * update listeners when the set ends.
 */
package com.zendevia.cta.internal

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import com.zendevia.common.cta.CtaDelay

internal class CtaAnimationController(
    resourceProvider: CtaResourceProvider,
    val ctaDelay: CtaDelay,
    val ctaHighlightDelay: CtaDelay,
) {
    /**
     * The callbacks default to shared no-op objects, so they can be invoked before anything
     * assigns them.
     */
    var onHighlightShown: () -> Unit = NoOpCallback
    var onAlphaChanged: (Float) -> Unit = NoOpFloatConsumer
    var onColorChanged: (Int) -> Unit = NoOpIntConsumer
    var onAnimationEnd: () -> Unit = NoOpAction

    /**
     * Both animators use the platform's medium animation time as their duration.
     */
    private val animationDuration = resourceProvider.context.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

    /**
     * These are kept as fields so CtaAnimatorListener can remove these exact instances when the
     * set ends.
     */
    internal val alphaUpdateListener = ValueAnimator.AnimatorUpdateListener {
        handleAlphaUpdate(it)
    }

    internal val colorUpdateListener = ValueAnimator.AnimatorUpdateListener {
        handleColorUpdate(it)
    }

    // Fades the button in and, after the highlight delay, animates its color.
    internal fun startAnimations(durationInSeconds: Long) {
        val alphaDelay = ctaDelay.getDelayInMillis(durationInSeconds)
        // A constant highlight delay counts from the fade's delay. If ctaDelay yields 2000 ms and
        // the highlight delay 1000 ms, the color starts at 3000 ms. Otherwise the highlight value
        // is used on its own.
        val colorDelay = ctaHighlightDelay.getDelayInMillis(durationInSeconds).let {
            if (ctaHighlightDelay.isConstant()) it + ctaDelay.getDelayInMillis(durationInSeconds) else it
        }
        val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
        alphaAnimator.apply {
            startDelay = alphaDelay
            duration = animationDuration
            addUpdateListener(alphaUpdateListener)
        }
        val colorAnimator = ValueAnimator.ofArgb(0x33000000, -12941569)
        colorAnimator.apply {
            startDelay = colorDelay
            duration = animationDuration
            addUpdateListener(colorUpdateListener)
        }
        val animatorSet = AnimatorSet()
        animatorSet.apply {
            playTogether(alphaAnimator, colorAnimator)
            addListener(CtaAnimatorListener(this@CtaAnimationController, colorAnimator, alphaAnimator))
        }
        animatorSet.start()
    }

    private fun handleColorUpdate(animator: ValueAnimator) {
        val color = animator.animatedValue
        if (color is Int) {
            onColorChanged(color)
        }
    }

    private fun handleAlphaUpdate(animator: ValueAnimator) {
        val alpha = animator.animatedValue
        if (alpha is Float) {
            onAlphaChanged(alpha)
            // This fires on every alpha frame above 0.9, so onHighlightShown can run several times
            // during one animation.
            if (alpha > 0.9f) {
                onHighlightShown()
            }
        }
    }
}
