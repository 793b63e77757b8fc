/*
 * Hosts playback of one between-video ad inside the player pager. onCreate looks the ad up in the
 * scope's feed repository, and onViewCreated builds the view model, starts two flow collectors and
 * sends PrepareVideo. After that, resume and visibility callbacks become playback events on the
 * view model, which ActionCollector carries out on the player view. When the DI scope has no
 * parent, each lifecycle callback returns early and video and viewModel stay unset.
 */
package com.zendevia.ads.player.fwai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendevia.ads.player.databinding.FwAdsPlayerFwaiFragmentBinding
import com.zendevia.ads.player.fwai.internal.BetweenVideoAdViewModel
import com.zendevia.ads.player.fwai.internal.PausePlayback
import com.zendevia.ads.player.fwai.internal.PlayerVisibilityChanged
import com.zendevia.ads.player.fwai.internal.PrepareVideo
import com.zendevia.ads.player.fwai.internal.ResumePlayback
import com.zendevia.ads.player.fwai.internal.SeekToStart
import com.zendevia.ads.player.fwai.internal.StartPlayback
import com.zendevia.ads.player.fwaiAdsPlayerFeatureScope
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.secondsToMillis
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.getVideoId
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.videoPlayer.BasePlayerFragment
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.player.Player
import com.zendevia.uikit.toPlayable
import kotlinx.coroutines.launch

internal class FwaiVideoPlayerFragment : BasePlayerFragment() {

    override val scope: DiScope = fwaiAdsPlayerFeatureScope
    /**
     * Set only in onCreate. Because it is lateinit, reading it earlier, or after onCreate returned
     * early, throws.
     */
    private lateinit var video: BetweenVideoAd

    /**
     * Resolved from the scope on first read under the key playId, and throws IllegalStateException
     * if the scope provides nothing.
     */
    override val playId: String by SynchronizedLazyImpl({
        scope.provideOrNull(createKey("playId", String::class.java), ParametersHolder()) as String?
            ?: throw IllegalStateException("No value found for type ${String::class.java}")
    }, null)

    /**
     * Created on first read from video.id and the player view, so it must not be read before
     * onCreate has assigned video or while no binding exists.
     */
    override val player: Player by lazy {
        playerOrchestrator.getNewRegularPlayer(video.id, videoPlayerView)
    }

    private var _binding: FwAdsPlayerFwaiFragmentBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView, and the !! throws outside that window.
     * This is why both collectors run in the view lifecycle scope.
     */
    internal val binding: FwAdsPlayerFwaiFragmentBinding get() = _binding!!

    /**
     * Assigned in onViewCreated. SharedActionCollector reads it through this property, so it must
     * be set before any shared action arrives.
     */
    lateinit var viewModel: BetweenVideoAdViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FwAdsPlayerFwaiFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * DI-dependent setup is skipped when the feature scope has no parent scope.
     */
    private val initializationSkipped: Boolean
        get() {
            return scope.parentScope == null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (initializationSkipped) {
            return
        }

        val repository = scope.provideOrNull(
            createKey("", PlayerFeedElementRepository::class.java),
            ParametersHolder()
        ) as PlayerFeedElementRepository?
            ?: throw IllegalStateException("No value found for type ${PlayerFeedElementRepository::class.java}")
        // The repository entry is cast to BetweenVideoAd, so an element of another feed type
        // throws ClassCastException and a missing one throws IllegalArgumentException.
        video = (repository.getFeedElementById(getVideoId())
            ?: throw IllegalArgumentException("Cannot proceed without video!")) as BetweenVideoAd
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (initializationSkipped) {
            return
        }

        val viewModelKey = createKey("", BetweenVideoAdViewModel::class.java)
        // The ad is handed to the view model factory as its only parameter, and the key the
        // provider stores the view model under is derived from the scope id.
        val factory = summonFactory(
            viewModelKey,
            ParametersHolder(listOf(DiParameter(video)))
        ) as ViewModelProvider.Factory
        viewModel = ViewModelProvider(this, factory)
            .get(viewModelKey.getViewModelKey(scope.scopeId), BetweenVideoAdViewModel::class.java)
        binding.adBadge.init(scope.scopeId)
        // The CTA button gets the ad's duration converted to milliseconds. It is hidden in the
        // compact story-block view, and the More button is hidden for this ad.
        binding.ctaButton.onViewCreated(video.duration.secondsToMillis())
        binding.ctaButton.isVisible = !isInCompactViewStoryBlock()
        btnMore.isVisible = false

        // Both collectors start before PrepareVideo is sent below. They run in
        // viewLifecycleOwner's scope, so they are cancelled when the view is destroyed.
        subscribeToActions()
        subscribeToSharedViewModelActions()

        val videoAsPlayable = viewModel.video.toPlayable()
        viewModel.sendEvent(PrepareVideo(videoAsPlayable))
    }

    private fun subscribeToActions() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow.collect(ActionCollector(this@FwaiVideoPlayerFragment))
        }
    }

    private fun subscribeToSharedViewModelActions() {
        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.actionFlow.collect(SharedActionCollector(this@FwaiVideoPlayerFragment))
        }
    }

    override fun onResume() {
        super.onResume()
        if (initializationSkipped) {
            return
        }

        // Playback resumes only if this page is the visible one, no overlay is shown, and the
        // player is not both fullscreen and in the compact story-block view. SharedActionCollector
        // applies the same test for ResumePlayer.
        if (isCurrentFragmentVisible) {
            if (!viewModel.overlayState.isVisible() &&
                !(viewModel.fullscreenState.isInFullscreen() && viewModel.storyBlockState.isInCompactStoryBlockView())
            ) {
                viewModel.sendEvent(ResumePlayback)
            }
        }
    }

    /**
     * Like the other lifecycle methods, this one checks initializationSkipped before
     * using viewModel.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (initializationSkipped) {
            return
        }

        // getAndSet returns the previous value, so repeated calls with the same visibility send
        // nothing. For example, going from false to true sends StartPlayback and then
        // PlayerVisibilityChanged(true). Going from true to false sends PausePlayback, SeekToStart
        // and PlayerVisibilityChanged(false), in that order.
        if (viewModel.isPlayerVisible.getAndSet(isVisible) != isVisible) {

            val playbackAction = if (isVisible) {
                StartPlayback
            } else {
                viewModel.sendEvent(PausePlayback)
                SeekToStart()
            }

            viewModel.sendEvent(playbackAction)

            viewModel.sendEvent(PlayerVisibilityChanged(isVisible = viewModel.isPlayerVisible.get()))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (initializationSkipped) {
            return
        }

        // The badge and player are released while binding is still non-null, and only then is the
        // binding dropped.
        binding.adBadge.destroy()
        videoPlayerView.apply {
            stop()
            release()
        }
        _binding = null
    }

    override val closeView: CloseView
        get() = binding.titleBar.close

    override val muteToggle: MuteToggleView
        get() = binding.titleBar.muteToggle

    override val btnMore: MoreView
        get() = binding.titleBar.more

    override val container: ConstraintLayout
        get() = binding.container

    override val titleView: TitleView
        get() = binding.titleBar.title

    override val videoPlayerView: VideoPlayerView
        get() = binding.videoPlayerView

    override val pipAwareConstraintLayout: PipAwareConstraintLayout
        get() = binding.pipAwareContainer

    override val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding
        get() = binding.previousNextVideoLayout

    override val feedElement: FeedElement
        get() = video

    override val videoTitle: String
        get() = video.caption

    override val playPauseController: PlayPauseController?
        get() = null

    companion object {
        /**
         * Both ids travel only in the arguments bundle, which the system keeps when it recreates
         * the fragment.
         */
        fun newInstance(
            videoId: String,
            parentScopeId: String,
        ): FwaiVideoPlayerFragment = FwaiVideoPlayerFragment().apply {
            arguments = Bundle().apply {
                putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
                putString("VIDEO_ID_ARG", videoId)
            }
        }
    }
}
