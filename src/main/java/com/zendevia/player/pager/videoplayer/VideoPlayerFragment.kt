/*
 * Hosts one video page of a pager player. The DI scope is resolved from the video id, onCreate
 * loads the Video from PlayerFeedElementRepository, and onViewCreated builds a
 * VideoPlayerViewModel and wires the CTA, question, poll and subtitle widgets to it. Pause,
 * resume, visibility and shopping events are passed on to the view model, while two coroutines
 * collect the view model's and the shared view model's action flows for as long as the view lives.
 * The overridden getters give the base class the bound widgets and the video's data. When
 * initializationSkipped is true, most callbacks return early, so video and viewModel stay
 * unassigned.
 */
package com.zendevia.player.pager.videoplayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Video
import com.zendevia.common.product.Product
import com.zendevia.common.secondsToMillis
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.PlayerFeedElementRepository
import com.zendevia.player.common.databinding.FwPlayerCommonNextPreviousVideoBinding
import com.zendevia.player.common.getVideoId
import com.zendevia.player.common.pip.PipAwareConstraintLayout
import com.zendevia.player.common.videoPlayer.BaseShoppableVideoPlayerFragment
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.more.MoreView
import com.zendevia.player.common.widget.mute.MuteToggleView
import com.zendevia.player.common.widget.playpause.PlayPauseController
import com.zendevia.player.common.widget.title.TitleView
import com.zendevia.player.pager.videoplayer.databinding.FwVideoPlayerVideoPlayerFragmentBinding
import com.zendevia.player.pager.videoplayer.internal.VideoPlayerViewModel
import com.zendevia.player.player.Player
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.shopping.view.productcards.ProductCardsView
import kotlinx.coroutines.launch

internal class VideoPlayerFragment : BaseShoppableVideoPlayerFragment() {

    /**
     * Built on first access; initializationSkipped, playId and onCreate all read it, so whichever
     * runs first creates it.
     */
    override val scope: DiScope by lazy {
        videoPlayerFeatureScope(this.getVideoId())
    }

    /**
     * Looked up in the scope by the name "playId" and type String; if the scope has no such value,
     * the first read throws IllegalStateException through error().
     */
    override val playId: String by SynchronizedLazyImpl({
        scope.provideOrNull(createKey("playId", String::class.java), ParametersHolder()) as String?
            ?: error("No value found for type ${String::class.java}")
    }, null)

    private var _binding: FwVideoPlayerVideoPlayerFragmentBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView clears
     * _binding; every widget getter below goes through it.
     */
    internal val binding get() = _binding!!

    /**
     * Needs video, which onCreate sets, and a live binding for videoPlayerView when first read;
     * after that, lazy keeps returning the same Player.
     */
    override val player: Player by lazy {
        playerOrchestrator.getNewRegularPlayer(video.id, videoPlayerView)
    }

    private lateinit var video: Video

    lateinit var viewModel: VideoPlayerViewModel

    /**
     * Starts true, so a resume that has no earlier pause is treated as if playback had been
     * running.
     */
    private var wasPlayingBeforeOnPause = true

    // Setup is skipped when the DI scope has no parent scope
    private val initializationSkipped
        get() = scope.parentScope == null

    companion object {
        /**
         * Stores both ids in the fragment arguments under VIDEO_ID_ARG and DI_PARENT_SCOPE_ID_ARG.
         */
        fun newInstance(
            videoId: String,
            parentScopeId: String,
        ): VideoPlayerFragment {
            return VideoPlayerFragment().apply {
                arguments = Bundle().apply {
                    putString("VIDEO_ID_ARG", videoId)
                    putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (initializationSkipped) return

        // Looked up by type PlayerFeedElementRepository; a missing binding raises
        // IllegalStateException instead of returning null.
        val repository = scope.provideOrNull<Any>(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder())
            ?: error("No value found for type ${PlayerFeedElementRepository::class.java}")
        // Casts the element to Video, so an element of another type, or none at all, fails here
        // with a cast exception.
        video = (repository as PlayerFeedElementRepository).getFeedElementById(getVideoId()) as Video
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FwVideoPlayerVideoPlayerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Even when setup was skipped, the binding reference is dropped so the view tree is not
        // kept after the view is destroyed.
        if (initializationSkipped) {
            _binding = null
            return
        }

        // The player view is stopped and released before _binding is cleared, because
        // videoPlayerView is only reachable through binding.
        videoPlayerView.stop()
        videoPlayerView.release()
        _binding = null
    }

    override fun onPause() {
        if (initializationSkipped) {
            super.onPause()
            return
        }
        // Computed before super.onPause runs, and true only if this page was the shared view
        // model's visible element and was playing; a page that was playing off-screen stores
        // false.
        wasPlayingBeforeOnPause = feedElementId == playerSharedViewModel.visibleElementId.value && player.isPlaying
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (initializationSkipped) return
        // Gives the view model the flag recorded in onPause together with the current visibility.
        viewModel.onResumed(isCurrentFragmentVisible, wasPlayingBeforeOnPause)
    }

    /**
     * Unlike the other callbacks, the shopping callbacks do not check initializationSkipped before
     * using viewModel.
     */
    override fun onShoppingClosed() {
        super.onShoppingClosed()
        viewModel.onShoppingClosed()
    }

    override fun onShoppingOpen() {
        super.onShoppingOpen()
        viewModel.onShoppingOpen()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (initializationSkipped) return

        val key = createKey("", VideoPlayerViewModel::class.java)
        // The factory gets video as its only DiParameter, so onCreate must already have assigned
        // video.
        val factory = summonFactory(key, ParametersHolder(listOf(DiParameter(video)))) as ViewModelProvider.Factory
        // Keyed by the scope id in the fragment's own ViewModelStore, so a recreated view gets the
        // same stored instance back.
        viewModel = ViewModelProvider(this, factory)
            .get(key.getViewModelKey(scope.scopeId), VideoPlayerViewModel::class.java)

        binding.ctaButton.onViewCreated(video.duration.secondsToMillis())
        binding.ctaButton.isVisible = isInCompactViewStoryBlock().not()

        // The init helpers return early in a compact story block, and the visibility lines below
        // hide the widgets in that case.
        initQuestionView(binding)
        // As a View: QuestionView's own isVisible field would leave the view shown over the page.
        (binding.questionView as View).isVisible = isInCompactViewStoryBlock().not()
        initPollView(binding)
        binding.pollView.isVisible = isInCompactViewStoryBlock().not()
        binding.subtitleView.init(videoPlayerView)

        // Both collectors run in viewLifecycleOwner's scope and are cancelled when the view is
        // destroyed.
        subscribeToActions()
        subscribeToSharedViewModelActions()

        viewModel.onViewCreated()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (initializationSkipped) return
        viewModel.onVisibilityChanged(visible)

        // Expansion is requested only when the page becomes visible outside a compact story block,
        // the only case in which initPollView initialised the poll.
        if (visible &&
            isInCompactViewStoryBlock().not()
        ) {
            binding.pollView.requestExpand()
        }
    }

    private fun initPollView(binding: FwVideoPlayerVideoPlayerFragmentBinding) {
        if (isInCompactViewStoryBlock()) return

        // Answers are passed straight to the view model; the widget itself keeps no poll state
        // here.
        binding.pollView.init(
            widthRatio = 0.7f,
            isPermanent = true,
            onPollAnswered = { selectedOption -> viewModel.onPollAnswered(selectedOption) },
        )
    }

    private fun initQuestionView(binding: FwVideoPlayerVideoPlayerFragmentBinding) {
        if (isInCompactViewStoryBlock()) return

        binding.questionView.init(
            heightProportion = 0.7f,
            onOpened = { opened -> viewModel.onQuestionOpened(opened) },
            onQuestionAnswered = { viewModel.onQuestionInteractionAnswered() },
        )
    }

    private fun subscribeToActions() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The collector holds a reference to this fragment and receives each action until the
            // view lifecycle ends.
            viewModel.actionsFlow.collect(VideoPlayerFragmentSubscribeToActionsClosure1x1(this@VideoPlayerFragment))
        }
    }

    private fun subscribeToSharedViewModelActions() {
        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.actionFlow.collect(
                VideoPlayerFragmentSubscribeToSharedViewModelActionsClosure1x1(this@VideoPlayerFragment)
            )
        }
    }

    /**
     * This getter and the other getters that read video below throw
     * UninitializedPropertyAccessException if setup was skipped in onCreate.
     */
    override val feedElementId: String get() = video.id

    override val feedElement: FeedElement get() = video

    /**
     * The widget getters from here on return views from binding, so they are valid only between
     * onCreateView and onDestroyView.
     */
    override val playPauseController: PlayPauseController get() = binding.btnPlayPause

    override val products: List<Product> get() = video.products

    override val videoTitle: String get() = video.caption

    override val closeView: CloseView get() = binding.titleBar.close

    override val muteToggle: MuteToggleView get() = binding.titleBar.muteToggle

    override val btnMore: MoreView get() = binding.titleBar.more

    override val titleView: TitleView get() = binding.titleBar.title

    override val videoPlayerView: VideoPlayerView get() = binding.videoPlayerView

    override val container: ConstraintLayout get() = binding.container

    override val previousNextPreviousVideoBinding: FwPlayerCommonNextPreviousVideoBinding get() =
        binding.previousNextVideoLayout

    override val shoppingOverlay: ShoppingOverlay get() = binding.shoppingOverlay

    override val productCardsView: ProductCardsView get() = binding.productCardsView

    override val pipAwareConstraintLayout: PipAwareConstraintLayout get() = binding.pipAwareContainer
}
