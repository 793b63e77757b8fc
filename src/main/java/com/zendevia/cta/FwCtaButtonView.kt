/*
 * Shows a call-to-action button over a video player and drives its look from a view model's state
 * flow and a one-shot event flow. onViewCreated must run once the view sits in a view tree with a
 * LifecycleOwner. It wires the animation callbacks, starts two collectors, installs the click
 * handler and applies the layout mode. Player visibility changes become event keys: Primary hides
 * the button, Secondary highlights it and Tertiary starts the animations. The collector turns each
 * key into a new UI state or an animation run, and render copies every state onto the button.
 */
package com.zendevia.cta

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.doOnNextLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.zendevia.analyticsevents.cta.CtaButtonClickAnalyticsEvent
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.openUrl
import com.zendevia.common.getUnwrappedContext
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.Video
import com.zendevia.cta.databinding.FwCtaBtnCtaBinding
import com.zendevia.cta.internal.CtaAnimationController
import com.zendevia.cta.internal.CtaButtonUiState
import com.zendevia.cta.internal.CtaButtonViewModel
import com.zendevia.cta.internal.CtaButtonClickedEventData
import com.zendevia.cta.internal.DelayAndColorAnimation
import com.zendevia.cta.internal.Hidden
import com.zendevia.cta.internal.Highlighted
import com.zendevia.cta.internal.OpenUrl
import com.zendevia.cta.internal.PrimaryCtaKey
import com.zendevia.cta.internal.SecondaryCtaKey
import com.zendevia.cta.internal.TertiaryCtaKey
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.uikit.R
import com.zendevia.uikit.toPlayable
import com.zendevia.utility.setOnSingleClick
import com.zendevia.viewoptions.CtaOption

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Cta button
 */
internal class FwCtaButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), ViewScopeComponent {

    override val scope: DiScope = ctaFeatureScope
    override val view: View = this

    /**
     * Inflated with this view as parent, so the layout is attached at construction; binding.root
     * and binding.cta are what render and setCtaMode change.
     */
    internal val binding = FwCtaBtnCtaBinding.inflate(LayoutInflater.from(context), this)

    private val viewModel: CtaButtonViewModel by SynchronizedLazyImpl<CtaButtonViewModel>(
        FwCtaButtonViewSpecialInlinedLazyViewModelDefaultClosure(this, "", ParametersHolder()),
        null
    )
    private val ctaAnimationManager: CtaAnimationController by SynchronizedLazyImpl<CtaAnimationController>(
        FwCtaButtonViewSpecialInlinedLazyInjectDefaultClosure(this, "", ParametersHolder()),
        null
    )
    /**
     * Read by onViewCreated and again each time the player becomes visible, so the same mode is
     * reapplied against the current size.
     */
    private val ctaMode: CtaOption.CtaMode by SynchronizedLazyImpl<CtaOption.CtaMode>(
        FwCtaButtonViewSpecialInlinedLazyInjectDefaultClosure2(this, "", ParametersHolder()),
        null
    )

    /**
     * Sets up listeners for different types of animations
     * */
    private fun setupAnimationManagerListeners() {
        // The visit is tracked at most once per view model through isStarted, which is set only
        // when a current element exists, so a null element lets a later highlight retry.
        // hasReported is set in every case, which makes later visibility changes emit Secondary
        // (highlight at once) instead of Tertiary (rerun the animations).
        ctaAnimationManager.onHighlightShown = {
            // Tracks the visited cta only once per view model
            if (!viewModel.isStarted) {
                val currentFeedElement = viewModel.feedRepository.getCurrentFeedElement(true)
                if (currentFeedElement != null) {
                    viewModel.eventTracker.track(
                        TrackingEvent.VisitorEvent.CtaVisited(
                            currentFeedElement.toPlayable(),
                            viewModel.embedInstanceId,
                            currentFeedElement.id,
                            currentFeedElement.variant
                        )
                    )
                    viewModel.isStarted = true
                }
            }
            viewModel.hasReported.set(true)
        }

        // Only alpha changes here; the background color is carried over from the current state, so
        // color and alpha animations can interleave without overwriting each other.
        ctaAnimationManager.onAlphaChanged = { alpha ->
            val backgroundColor = viewModel.state.value.backgroundColor
            viewModel.stateFlow.value = DelayAndColorAnimation(
                viewModel.callToActionType ?: "",
                alpha,
                backgroundColor
            )
        }

        // Mirror of onAlphaChanged: the current alpha is kept and only the color is replaced.
        ctaAnimationManager.onColorChanged = { color ->
            val alpha = viewModel.state.value.alpha
            viewModel.stateFlow.value = DelayAndColorAnimation(
                viewModel.callToActionType ?: "",
                alpha,
                color
            )
        }

        // When the animations finish, Secondary is emitted, and the collector then sets
        // Highlighted, so the button ends in its highlighted state.
        ctaAnimationManager.onAnimationEnd = {
            viewModel.singleEvents.tryEmit(SecondaryCtaKey.INSTANCE)
        }
    }

    /**
     * A non-visible player always emits Primary and so hides the button. A visible player emits
     * only for a Video or BetweenVideoAd; any other element type emits nothing. Example: a visible
     * Video with no products, CTA text and hasReported false emits Tertiary and starts the
     * animations. After a highlight has been shown, the same case emits Secondary and highlights
     * at once.
     */
    fun onPlayerVisibilityChanged(isVisible: Boolean) {
        if (!isVisible) {
            viewModel.singleEvents.tryEmit(PrimaryCtaKey.INSTANCE)
        } else {
            val currentFeedElement = viewModel.feedRepository.getCurrentFeedElement(true)
            if (currentFeedElement is Video || currentFeedElement is BetweenVideoAd) {
                // A video or ad with products, or with no CTA text, keeps the button hidden even
                // while visible.
                if (currentFeedElement.products.isNotEmpty() || viewModel.callToActionType == null) {
                    viewModel.singleEvents.tryEmit(PrimaryCtaKey.INSTANCE)
                } else {
                    viewModel.singleEvents.tryEmit(
                        if (!viewModel.hasReported.get()) TertiaryCtaKey.INSTANCE else SecondaryCtaKey.INSTANCE
                    )
                }
            }
        }

        // Reapplying the mode on visibility lets COMPACT recompute its width from the root's
        // current width.
        if (isVisible) {
            setCtaMode(ctaMode)
        }
    }

    /**
     * Initialization function
     *
     * @param videoDurationInMillis video duration
     */
    fun onViewCreated(
        videoDurationInMillis: Long
    ) {
        // Throws if the view is not yet attached to a tree with a LifecycleOwner, so this must be
        // called after attachment.
        val lifecycleOwner = findViewTreeLifecycleOwner()
            ?: throw IllegalArgumentException("Cannot find LifecycleOwner")

        // Runs before the listeners and collectors below, all of which read the view model and the
        // animation controller.
        bindDiToViewLifecycle()
        setupAnimationManagerListeners()

        // Every emitted state is rendered; the collector is tied to the owner's lifecycleScope and
        // ends with it.
        lifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect {
                render(binding, it)
            }
        }

        lifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels a handler still suspended when the next key arrives, so only
            // the newest key's work completes.
            viewModel.singleEvents.collectLatest {
                when (it) {
                    TertiaryCtaKey.INSTANCE -> {
                        ctaAnimationManager.startAnimations(videoDurationInMillis)
                    }

                    SecondaryCtaKey.INSTANCE -> {
                        viewModel.stateFlow.value = Highlighted(viewModel.callToActionType ?: "")
                    }

                    PrimaryCtaKey.INSTANCE -> {
                        viewModel.stateFlow.value = Hidden(viewModel.callToActionType ?: "")
                    }

                    is OpenUrl -> (getUnwrappedContext() as? Activity)?.openUrl(it.url)
                }
            }
        }

        binding.cta.setOnSingleClick {
            val currentFeedElement = viewModel.feedRepository.getCurrentFeedElement(true)
            // A click counts only when the current element is a Video or an ad with a callToAction
            // and the CTA text is non-null; otherwise nothing is tracked or opened.
            val clickData = currentFeedElement?.let { video ->
                viewModel.callToAction?.let { callToAction ->
                    viewModel.callToActionType?.let { text ->
                        CtaButtonClickedEventData(
                            text,
                            callToAction.actionUrl.orEmpty(),
                            callToAction.type.orEmpty(),
                            callToAction.trackUrl.orEmpty(),
                            video.id,
                            video
                        )
                    }
                }
            }
            if (clickData != null) {
                viewModel.eventTracker.track(
                    TrackingEvent.VisitorEvent.CtaClicked(
                        clickData.feedElement.toPlayable(),
                        viewModel.embedInstanceId,
                        clickData.id,
                        clickData.actionUrl,
                        clickData.actionType,
                        clickData.trackUrl
                    )
                )
                // The current element is read again for analytics; if it is null by then, the
                // click has been tracked but no analytics event is reported.
                viewModel.feedRepository.getCurrentFeedElement(true)?.let { feedElement ->
                    viewModel.analyticsReporter.report(
                        CtaButtonClickAnalyticsEvent(
                            clickData.label,
                            clickData.actionUrl,
                            feedElement.toVideoInfo(
                                viewModel.embedInstanceId,
                                viewModel.feedResourceInfoProvider.feedType,
                                viewModel.feedResourceInfoProvider.channelId,
                                viewModel.feedResourceInfoProvider.playlistId
                            )
                        )
                    )
                }
                // Only the embedded case opens the URL through the event flow; otherwise the click
                // is tracked and reported but nothing is opened.
                if (viewModel.isEmbedded) {
                    viewModel.singleEvents.tryEmit(OpenUrl(clickData.actionUrl))
                }
            }
        }

        setCtaMode(ctaMode)
    }

    internal fun render(
        binding: FwCtaBtnCtaBinding,
        ctaButtonUiState: CtaButtonUiState
    ) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
        binding.cta.visibility = if (ctaButtonUiState.isVisible) VISIBLE else GONE
        binding.cta.alpha = ctaButtonUiState.alpha
        binding.cta.text = ctaButtonUiState.text
        binding.cta.setBackgroundColor(ctaButtonUiState.backgroundColor)
    }

    /**
     * COMPACT needs the root's measured width, so the mode is applied now only when the root has
     * been laid out and no layout is pending; otherwise it waits for the next layout pass.
     * Example: a root 1080 px wide gives a COMPACT button 540 px wide. Every mode sets only left
     * and right margins.
     */
    private fun setCtaMode(ctaMode: CtaOption.CtaMode) {
        when {
            ViewCompat.isLaidOut(binding.root) && !binding.root.isLayoutRequested -> {
                val margin = resources.getDimension(R.dimen.fw__space_normal).toInt()
                when (ctaMode) {
                    CtaOption.CtaMode.FULL_WIDTH -> {
                        // A fresh LayoutParams drops any earlier width or gravity, so switching
                        // back from SIZE_TO_FIT leaves the button uncentered.
                        binding.cta.layoutParams =
                            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                                .apply {
                                    setMargins(margin, 0, margin, 0)
                                }
                    }

                    CtaOption.CtaMode.COMPACT -> {
                        // Unlike the other modes, this edits the existing params, keeping their
                        // height and gravity and changing only width and margins.
                        binding.cta.layoutParams = (binding.cta.layoutParams as LayoutParams).apply {
                            width = (binding.root.width * COMPACT_RATIO).toInt()
                            setMargins(margin, 0, margin, 0)
                        }
                    }

                    // The button wraps its text and is centered in the frame.
                    CtaOption.CtaMode.SIZE_TO_FIT -> {
                        binding.cta.layoutParams =
                            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                                .apply { setMargins(margin, 0, margin, 0) }
                    }
                }
            }

            else -> {
                // Runs once, on the next layout of the root, when its width is known; the branches
                // match the immediate path above.
                binding.root.doOnNextLayout {
                    val margin = resources.getDimension(R.dimen.fw__space_normal).toInt()
                    when (ctaMode) {
                        CtaOption.CtaMode.FULL_WIDTH -> {
                            binding.cta.layoutParams =
                                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                                    .apply { setMargins(margin, 0, margin, 0) }
                        }

                        CtaOption.CtaMode.COMPACT -> {
                            binding.cta.layoutParams =
                                (binding.cta.layoutParams as LayoutParams).apply {
                                    width = (binding.root.width * COMPACT_RATIO).toInt()
                                    setMargins(margin, 0, margin, 0)
                                }
                        }

                        CtaOption.CtaMode.SIZE_TO_FIT -> {
                            binding.cta.layoutParams =
                                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
                                    .apply { setMargins(margin, 0, margin, 0) }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Fraction of the root width given to the button in COMPACT mode.
         */
        private const val COMPACT_RATIO = 0.5
    }
}
