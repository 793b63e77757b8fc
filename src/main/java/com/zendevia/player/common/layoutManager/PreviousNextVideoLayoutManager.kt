/*
 * Shows or hides the previous and next controls of one feed element and sets its player's repeat
 * mode. Where the element sits in the feed decides this, together with whether talkback is enabled
 * and whether the player is in a story block. In talkback mode only the image buttons can show;
 * outside it only the arrows can show, and only in a story block. The image and the arrow on each
 * side both fire the same listener callback. Nothing is applied until checkArrowsAndPlayerBehavior
 * has been called with a state.
 */
package com.zendevia.player.common.layoutManager

import android.view.View
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.TalkbackSupport

internal class PreviousNextVideoLayoutManager(
    scopeComponent: ScopeComponent,
    private val feedElementId: String,
    private val videoPlayerView: VideoPlayerView?,
    private val repeatMode: () -> RepeatMode,
    private val isTalkbackEnabled: () -> Boolean,
    previousNextVideoLayoutBinding: FwPlayerCommonNextPreviousVideoBinding,
    onPreviousNextVideoClickListener: OnPreviousNextVideoClickListener
) : TalkbackSupport {

    /**
     * Last state passed to checkArrowsAndPlayerBehavior; while it is null, setTalkbackMode does
     * nothing.
     */
    private var currentStateFeedElementState: PlayerSharedViewModel.FeedElementState? = null

    private val imgPrevVideo: View = previousNextVideoLayoutBinding.imgPrevVideo
    private val imgNextVideo: View = previousNextVideoLayoutBinding.imgNextVideo
    private val imgArrowPrevVideo: View = previousNextVideoLayoutBinding.imgArrowPrevVideo
    private val imgArrowNextVideo: View = previousNextVideoLayoutBinding.imgArrowNextVideo

    // Resolved from the scope on first access.
    private val storyBlockObservable: StoryBlockObservable by SynchronizedLazyImpl<StoryBlockObservable>({
        // If the scope provides no StoryBlockObservable, error throws IllegalStateException on the
        // first access, which happens inside checkArrowsAndPlayerBehavior.
        scopeComponent.scope.provideOrNull(createKey("", StoryBlockObservable::class.java), ParametersHolder())
            ?: error("No value found for type ${StoryBlockObservable::class.java}")
    }, null)

    init {
        imgPrevVideo.setOnClickListener {
            onPreviousNextVideoClickListener.onPreviousVideoClicked()
        }

        imgArrowPrevVideo.setOnClickListener {
            onPreviousNextVideoClickListener.onPreviousVideoClicked()
        }

        imgNextVideo.setOnClickListener {
            onPreviousNextVideoClickListener.onNextVideoClicked()
        }

        imgArrowNextVideo.setOnClickListener {
            onPreviousNextVideoClickListener.onNextVideoClicked()
        }
    }

    /**
     * Talkback hides both arrows regardless of position. For example, with talkback off, a story
     * block, and an element that is first but not last, the previous arrow is GONE and the next
     * arrow is VISIBLE.
     */
    private fun checkStoryBlockArrows(isFirstFeedElement: Boolean, isLastFeedElement: Boolean, isTalkbackMode: Boolean, isStoryBlock: Boolean) {
        imgArrowPrevVideo.visibility =
            if (isTalkbackMode) {
                View.GONE
            } else {
                if (isStoryBlock && !isFirstFeedElement) View.VISIBLE else View.GONE
            }

        imgArrowNextVideo.visibility =
            if (isTalkbackMode) {
                View.GONE
            } else {
                if (isStoryBlock && !isLastFeedElement) View.VISIBLE else View.GONE
            }
    }

    /**
     * The repeatMode lambda is read on every call, so a changed setting takes effect on the next
     * state check.
     */
    private fun checkTalkbackArrowsAndPlayerBehavior(isFirstFeedElement: Boolean, isLastFeedElement: Boolean, isTalkbackMode: Boolean) {
        imgPrevVideo.visibility =
            if (isTalkbackMode && !isFirstFeedElement) View.VISIBLE else View.GONE
        imgNextVideo.visibility = if (isTalkbackMode && !isLastFeedElement) View.VISIBLE else View.GONE

        if (isTalkbackMode) {
            videoPlayerView?.setRepeatMode(RepeatMode.ONE)
        } else {
            videoPlayerView?.setRepeatMode(repeatMode())
        }
    }

    /**
     * When the feed has one element, its id equals both first and last, so every previous and next
     * control ends up GONE.
     */
    fun checkArrowsAndPlayerBehavior(feedElementState: PlayerSharedViewModel.FeedElementState) {
        currentStateFeedElementState = feedElementState
        val isFirstFeedElement = feedElementState.firstFeedElementId == this.feedElementId
        val isLastFeedElement = currentStateFeedElementState?.lastFeedElementId == this.feedElementId
        val talkbackEnabled = isTalkbackEnabled()
        val isStoryBlock = storyBlockObservable.isStoryBlock

        // The two helpers set separate views, so their order does not change visibility; only the
        // first one touches the player.
        checkTalkbackArrowsAndPlayerBehavior(isFirstFeedElement, isLastFeedElement, talkbackEnabled)
        checkStoryBlockArrows(isFirstFeedElement, isLastFeedElement, talkbackEnabled, isStoryBlock)
    }

    /**
     * The talkbackMode argument is not used: the stored state is rechecked and isTalkbackEnabled()
     * is read again.
     */
    override fun setTalkbackMode(talkbackMode: Boolean) {
        currentStateFeedElementState?.let { checkArrowsAndPlayerBehavior(it) }
    }

    /**
     * Both the image button and the arrow on each side call the same method.
     */
    internal interface OnPreviousNextVideoClickListener {
        fun onPreviousVideoClicked()

        fun onNextVideoClicked()
    }
}
