/*
 * Shows announcement text that scrolls in a loop when it is wider than its container and stays
 * still when it fits. init must run once the view has a lifecycle owner; it then renders state and
 * applies animation commands from the view model while the owner is at least STARTED. The
 * animator, its saved play time and the detach flags are shared by the pause and play helpers,
 * setupAnimator and the attach and detach hooks. Together they let the scroll resume at the same
 * offset after a pause or a detach. onLayout rebuilds the animation whenever the bounds change.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.zendevia.di.android.EmptyScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewAnnouncementBinding
import com.zendevia.player.player.observable.PlayerPlaybackObservable
import kotlinx.coroutines.launch

internal class AnnouncementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), ViewScopeComponent {
    override val view: View = this

    override val scope: DiScope = EmptyScope()

    private val binding = FwLivestreamPlayerViewAnnouncementBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until setupAnimator first builds one for overflowing text.
     */
    private var animator: ObjectAnimator? = null
    /**
     * Offset reapplied after a restart, because cancel followed by start resets the play position
     * to zero.
     */
    private var animatorCurrentPlayTime: Long = 0L
    /**
     * Set on detach when a started animator was cancelled, and cleared by the next attach.
     */
    private var restartAnimatorOnAttach = false
    /**
     * Lets the next attach leave the animator paused rather than running.
     */
    private var animatorPausedOnDetach = false
    private val viewModel by lazyViewModel<AnnouncementViewModel>()

    private fun pauseAnimator() {
        val animator = animator ?: return
        // Returning early here keeps an offset that was already saved from being overwritten.
        if (animator.isPaused) return
        animator.pause()
        animatorCurrentPlayTime = animator.currentPlayTime
    }

    private fun playAnimator() {
        val animator = animator ?: return
        // A running animator is left alone. When it is paused, it is restarted and then seeked to
        // the saved offset instead of being resumed.
        if (!animator.isPaused) return
        animator.cancel()
        animator.start()
        animator.currentPlayTime = animatorCurrentPlayTime
    }

    /**
     * Stops any old animator at position 0 before deciding whether the text needs to scroll at
     * all.
     */
    private fun setupAnimator() {
        this.animator?.apply {
            currentPlayTime = 0L
            cancel()
        }

        // Widths are only valid after layout, which is why the ResetAnimation handler posts this
        // call.
        if (binding.lblAnnouncement1.width < binding.announcementContainer.width) {
            binding.lblAnnouncement2.isVisible = false
            return
        }

        binding.lblAnnouncement2.isVisible = true

        val translationXPx = binding.lblAnnouncement1.width.toFloat()
        // In left-to-right layouts the row moves left (negative X), and in right-to-left layouts
        // it moves right.
        val translationXReversal = if (resources.configuration.layoutDirection == LAYOUT_DIRECTION_RTL) 1 else -1
        // Travel time grows with the width, giving a fixed speed. For example, 600 px / 150 = 4,
        // and 4 × 1000 = 4000 ms, which is 150 px per second.
        val animationDurationPerMillis = translationXPx / ONE_UNIT_ANIMATION_PER_MILLIS
        val animationDuration = animationDurationPerMillis * MILLIS_IN_A_SEC
        animator = ObjectAnimator.ofFloat(
            /* target = */ binding.announcements,
            /* property = */ View.TRANSLATION_X,
            /* ...values = */ 0f, translationXReversal * translationXPx
        ).apply {
            duration = animationDuration.toLong()
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            start()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun init(
        playerPlaybackObservable: PlayerPlaybackObservable? = null
    ) {
        // Throws IllegalArgumentException if the view is not yet in a tree that has a lifecycle
        // owner.
        val localLifecycleOwner = requireNotNull(this.findViewTreeLifecycleOwner()) { "Cannot find LifecycleOwner" }
        bindDiToViewLifecycle()

        // Consume all touches on the announcement container
        binding.announcementContainer.setOnTouchListener { _, _ -> true }

        localLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and begins again each time the owner returns to
            // STARTED.
            localLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect { uiState ->
                    binding.announcements.isVisible = uiState.isVisible
                    binding.lblAnnouncement1.text = uiState.text
                    binding.lblAnnouncement2.text = uiState.text
                }
            }
        }

        // Runs in its own coroutine so that commands are not held up behind state collection.
        localLifecycleOwner.lifecycleScope.launch {
            localLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiActionFlow.collect { action ->
                    when (action) {
                        AnnouncementUiAction.ResetAnimation -> {
                            /**
                             * Post setupAnimator to wait Ui Update
                             */
                            binding.announcements.post {
                                setupAnimator()
                            }
                        }
                        AnnouncementUiAction.PlayAnimation -> playAnimator()
                        AnnouncementUiAction.PauseAnimation -> pauseAnimator()
                    }
                }
            }
        }

        playerPlaybackObservable?.let {
            viewModel.setPlaybackObservable(it)
        }
    }

    /**
     * Restarts an animator that was cancelled on detach, at its saved offset. If it had been
     * paused, pauseAnimator pauses it again and records the same offset.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (restartAnimatorOnAttach) {
            restartAnimatorOnAttach = false
            animator?.let {
                it.start()
                it.currentPlayTime = animatorCurrentPlayTime
                if (animatorPausedOnDetach) pauseAnimator()
            }
        }
    }

    /**
     * Saves the offset only for a running animator, because pauseAnimator has already saved it for
     * a paused one.
     */
    override fun onDetachedFromWindow() {
        val animator = animator
        if (animator != null && animator.isStarted) {
            animatorPausedOnDetach = animator.isPaused
            if (!animator.isPaused) animatorCurrentPlayTime = animator.currentPlayTime
            restartAnimatorOnAttach = true
            animator.cancel()
        }
        super.onDetachedFromWindow()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Only layout passes that change the bounds rebuild the animation, since both the distance
        // and the duration depend on widths.
        if (changed) {
            setupAnimator()
        }
    }

    companion object {
        const val MILLIS_IN_A_SEC = 1000L
        /**
         * Combined with MILLIS_IN_A_SEC, this sets the scroll speed at 150 px per second.
         */
        const val ONE_UNIT_ANIMATION_PER_MILLIS = 150L
    }
}
