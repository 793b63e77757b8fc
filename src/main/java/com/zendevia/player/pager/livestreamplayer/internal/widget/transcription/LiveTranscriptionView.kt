/*
 * Shows a caption line that fades out a few seconds after each new non-blank text. setText
 * restores full opacity and restarts one shared AnimatorSet. The set's single ValueAnimator runs
 * from 0 to 1 after a 3000 ms delay and drives alpha as 1 minus that value. destroy detaches the
 * update listener and drops the set, so a later setText builds a fresh one.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.transcription

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerLiveTranscriptionBinding

internal class LiveTranscriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding = FwLivestreamPlayerLiveTranscriptionBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var animatorSet: AnimatorSet? = null
    private var fadeOutAnimator: ValueAnimator? = null

    /**
     * Halfway through, a value of 0.5 gives alpha 0.5. At the end the caption is fully
     * transparent, but its visibility is left unchanged.
     */
    private val fadeOutAnimatorUpdater = ValueAnimator.AnimatorUpdateListener { animator ->
        val progress = animator.animatedValue as Float
        binding.liveCaption.alpha = (1 - progress)
    }

    private fun setupAnimatorSet(): AnimatorSet {
        val set = AnimatorSet()

        set.duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

        val fadeOutAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            startDelay = FADE_OUT_ANIMATION_DELAY_MS
            addUpdateListener(fadeOutAnimatorUpdater)
        }.also { this.fadeOutAnimator = it }
        set.play(fadeOutAnimator)
        return set
    }

    private fun textAnimation() {
        // cancel returns Unit, so a new set is built only when none exists. An existing set is
        // stopped and then restarted from the beginning of its delay.
        animatorSet?.cancel() ?: run { animatorSet = setupAnimatorSet() }
        animatorSet?.start()
    }

    fun destroy() {
        fadeOutAnimator?.removeAllUpdateListeners()
        animatorSet = null
    }

    fun setText(string: String) {
        if (!string.isBlank()) {
            binding.liveCaption.alpha = 1f
            binding.liveCaption.text = string
            textAnimation()
        }
    }

    fun setVisibliity(valu: Boolean) {
        binding.liveCaption.visibility = if (valu) View.VISIBLE else View.GONE
    }

    companion object {
        private const val FADE_OUT_ANIMATION_DELAY_MS = 3000L
    }
}
