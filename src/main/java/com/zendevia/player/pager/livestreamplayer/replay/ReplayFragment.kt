/*
 * Shows a replay of a livestream inside a pager. It builds a video player, seek bar, title bar,
 * shopping overlay, chat and other widgets for one streamable, and links a per-scope
 * ReplayViewModel with a PlayerSharedViewModel. Lifecycle callbacks and user input become UiEvents
 * sent to the view models. The ReplayViewModel's actionFlow comes back through
 * handleViewModelAction to drive the video view and the shopping overlay. When no parent DI scope
 * exists, most setup is skipped. wasPlayingBeforeOnPause carries playback state from onPause to
 * onResume, and onBackPressedCallback is enabled only while shopping content is open.
 */
package com.zendevia.player.pager.livestreamplayer.replay

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.PlayerMode
import com.zendevia.common.ResizeMode
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.isTalkbackEnabled
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.lazy.lazyInject
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.Progress
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.common.layoutManager.PreviousNextVideoLayoutManager
import com.zendevia.player.common.makeFullScreen
import com.zendevia.player.common.setPlayerMode
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.livebadge.LiveBadgeView
import com.zendevia.player.listeners.ProgressListener
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerFragmentReplayBinding
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModel
import com.zendevia.player.pager.livestreamplayer.internal.replay.ReplayViewModel.UiEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.analytics.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.livestreamReplayScope
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesView
import com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.presentation.SeekBarView
import com.zendevia.player.player.Player
import com.zendevia.player.player.observable.PlayerProgressObservable
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.uikit.toPlayable
import com.zendevia.utility.setOnSingleClick
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Acts as the player's progress listener, the seek bar's seek listener and the previous/next
 * layout's click listener, so those widgets call back here and the calls are forwarded to the view
 * models.
 */
internal class ReplayFragment :
    ScopeAwareFragment(),
    ProgressListener,
    SeekBarView.OnSeekToListener,
    PreviousNextVideoLayoutManager.OnPreviousNextVideoClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding and every getter built on it
     * (videoPlayerView, shoppingOverlay) throw a NullPointerException outside that window.
     */
    private var _binding: FwLivestreamPlayerFragmentReplayBinding? = null
    private val binding get() = _binding!!

    /**
     * Lazy because it reads streamableId, which only gets a value in onCreate; any read of scope
     * before that would hit an uninitialized lateinit.
     */
    override val scope: DiScope by lazy {
        livestreamReplayScope(streamableId)
    }

    /**
     * Injected values are resolved on first read, through the scope above.
     */
    private val embedInstanceId by lazyInject<String>("embedInstanceId")

    internal val streamable by lazyInject<Streamable>()

    internal val videoPlayerView: VideoPlayerView get() = binding.videoPlayerView

    private val playerOrchestrator by lazyInject<PlayerOrchestrator>()
    private val audioStateObservable by lazyInject<AudioStateObservable>()
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider by lazyInject()
    private val isMuteButtonVisible by lazyInject<Boolean>("MUTE_BUTTON_VISIBILITY_QUALIFIER")
    private val playerMode by lazyInject<PlayerMode>()

    /**
     * Assigned in onViewCreated only when initialization is not skipped; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ReplayViewModel

    /**
     * Assigned by initPreviousNextVideoLayoutManager, the first step of initViews.
     */
    lateinit var previousNextVideoLayoutManager: PreviousNextVideoLayoutManager

    private val shoppingOverlay: ShoppingOverlay get() = binding.shoppingOverlay

    internal val playerSharedViewModel: PlayerSharedViewModel by lazyInject()

    /**
     * Starts disabled so back presses reach the activity as usual; while enabled, they are sent to
     * the shopping overlay instead.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            shoppingOverlay.backButtonPressed()
        }
    }

    /**
     * Added in onCreate and removed in onDetach; on each touch-exploration change it launches a
     * coroutine on the fragment's lifecycleScope, passing the new state and this fragment.
     */
    private val accessibilityStateChangeListener =
        AccessibilityManager.TouchExplorationStateChangeListener {
            lifecycleScope.launch(
                block = ReplayFragmentAccessibilityStateChangeListenerClosure1x1(it, this@ReplayFragment),
            )
        }

    /**
     * Created by initPlayer during initViews; onPause reads isPlaying from it.
     */
    private lateinit var player: Player

    private lateinit var streamableId: String
    private val playId by lazyInject<String>("playId")

    /**
     * Starts true, so the first onResume, which has no earlier onPause, reports the item as
     * previously playing.
     */
    private var wasPlayingBeforeOnPause = true

    companion object {
        private const val STREAMABLE_ID_ARG = "STREAMABLE_ID_ARG"

        /**
         * Stores the parent scope id under "DI_PARENT_SCOPE_ID_ARG" and the streamable id under
         * STREAMABLE_ID_ARG; onCreate refuses to continue without the latter.
         */
        fun newInstance(parentScopeId: String, streamableId: String) = ReplayFragment().apply {
            arguments = Bundle().apply {
                putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
                putString(STREAMABLE_ID_ARG, streamableId)
            }
        }
    }

    // Initialization is skipped when no parent DI scope is available
    private val initializationSkipped: Boolean inline get() = scope.parentScope == null

    /**
     * Receives every action collected from viewModel.actionFlow in onViewCreated; each branch
     * drives either the video view or the shopping overlay.
     */
    internal fun handleViewModelAction(action: ReplayViewModel.Action) {
        when (action) {
            is ReplayViewModel.Action.Prepare -> {
                // With TalkBack on, the replay is set to repeat one item instead of following the
                // shared repeat mode; this pairs with the playback-ended listener, which reports
                // nothing while TalkBack is on.
                videoPlayerView.setRepeatMode(
                    if (context.isTalkbackEnabled()) RepeatMode.ONE else playerSharedViewModel.repeatMode,
                )
                videoPlayerView.prepare(action.playable, action.playWhenReady, action.skipsTo)
            }
            is ReplayViewModel.Action.Pause -> {
                videoPlayerView.pause()
            }
            is ReplayViewModel.Action.Play -> {
                videoPlayerView.play()
            }
            is ReplayViewModel.Action.PlayWithSkipsTo -> {
                // Seeks first so that playback starts at skipsTo rather than at the current
                // position.
                videoPlayerView.seekToSecond(action.skipsTo)
                videoPlayerView.play()
            }
            is ReplayViewModel.Action.PrepareShopping -> {
                shoppingOverlay.prepare(
                    streamable,
                    action.products,
                    action.productKeyMoments,
                    lifecycle,
                    childFragmentManager,
                )
            }

            ReplayViewModel.Action.RequestHydration -> {
                shoppingOverlay.requestHydration()
            }

            is ReplayViewModel.Action.OpenProduct -> {
                shoppingOverlay.onProductCardClicked(action.product)
                // From here on a back press goes to shoppingOverlay.backButtonPressed instead of
                // leaving the screen.
                onBackPressedCallback.isEnabled = true
            }

            is ReplayViewModel.Action.OpenShopping -> {
                shoppingOverlay.openProductList()
            }

            is ReplayViewModel.Action.CloseShopping -> {
                shoppingOverlay.backButtonPressed()
                shoppingOverlay.hide()
            }

            ReplayViewModel.Action.Reset -> {
                resetPlayer()
            }
        }
    }

    /**
     * Every fragment gets the feed's visible id, and only the one whose streamable matches counts
     * as visible; for example, id "a" against visible "b" gives false. Both the player view and
     * the view model receive the result.
     */
    internal fun handleVisibilityChanged(visibleElementId: String) {
        val isVisible = streamable.id == visibleElementId
        videoPlayerView.onVisibilityChanged(isVisible)
        viewModel.onEvent(UiEvent.OnUiVisibilityChanged(isVisible))
    }

    /**
     * Registers the back callback with the host activity's dispatcher, so the context must be a
     * FragmentActivity or the cast throws ClassCastException; onDetach removes the callback.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as FragmentActivity).onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate because the lazy scope reads streamableId; a missing
        // argument throws IllegalArgumentException with this message.
        streamableId = requireNotNull(arguments?.getString(STREAMABLE_ID_ARG)) {
            "Cannot proceed without livestream id!"
        }
        super.onCreate(savedInstanceState)
        // Without a parent scope, the accessibility listener is never added.
        if (initializationSkipped) return
        setupAccessibilityListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FwLivestreamPlayerFragmentReplayBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    /**
     * Stops and releases the player view and destroys the overlay while binding is still set,
     * since both getters go through it.
     */
    override fun onDestroyView() {
        videoPlayerView.stop()
        videoPlayerView.release()
        shoppingOverlay.destroy()
        _binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        // Removed before super.onDetach, while requireContext still returns the context.
        removeAccessibilityListener()
        super.onDetach()
        onBackPressedCallback.remove()
    }

    override fun onNextVideoClicked() {
        playerSharedViewModel.onEvent(
            PlayerSharedViewModel.UiEvent.OnNextClicked(streamable.toPlayable(), playId),
        )
    }

    override fun onPause() {
        if (initializationSkipped) {
            super.onPause()
            return
        }

        // Picture-in-picture mode only exists from API 24. Above that level, pausing in PiP sends
        // no OnUiPaused, so playback goes on in the PiP window; below it, the event is always
        // sent.
        if (Build.VERSION.SDK_INT >= 24) {
            if (!(requireActivity().isInPictureInPictureMode)) {
                viewModel.onEvent(ReplayViewModel.UiEvent.OnUiPaused)
            }
        } else {
            viewModel.onEvent(ReplayViewModel.UiEvent.OnUiPaused)
        }

        // Only the visible item records whether it was actually playing; every other item stores
        // false, so onResume will not report it as having played.
        wasPlayingBeforeOnPause = if (streamable.id == playerSharedViewModel.visibleElementId.value) {
            player.isPlaying
        } else {
            false
        }

        super.onPause()
    }

    /**
     * Acts only for the visible item and only when the injected mode is not already
     * FULL_BLEED_MODE. Entering PiP then switches to full bleed, and leaving restores the injected
     * mode; for example, FIT_MODE becomes FULL_BLEED_MODE in PiP and FIT_MODE again on exit.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        if (initializationSkipped) return
        if (playerSharedViewModel.visibleElementId.value != streamable.id) {
            return
        }
        val previousMode = playerMode
        if (previousMode == PlayerMode.FULL_BLEED_MODE) {
            return
        }
        val mode = if (isInPictureInPictureMode) PlayerMode.FULL_BLEED_MODE else previousMode
        videoPlayerView.setPlayerMode(mode, binding.container)
    }

    override fun onPreviousVideoClicked() {
        playerSharedViewModel.onEvent(
            PlayerSharedViewModel.UiEvent.OnPrevClicked(streamable.toPlayable(), playId),
        )
    }

    /**
     * Called by the player, which initPlayer registered with addProgressListener; each tick
     * forwards the current position.
     */
    override fun onProgressChanged(progress: Progress) {
        viewModel.onEvent(UiEvent.OnProceedReplayEventPosition(progress.current))
    }

    override fun onResume() {
        super.onResume()
        if (initializationSkipped) return
        // Sends the current visibility together with the state stored by onPause, or true if no
        // pause has happened yet.
        viewModel.onEvent(
            UiEvent.OnUiResumed(
                isVisible = streamable.id == playerSharedViewModel.visibleElementId.value,
                wasPlayingBeforeOnPause,
            ),
        )
    }

    /**
     * The seek bar reports an Int; it is widened to Long both for the player seek and for the
     * position the view model resets to.
     */
    override fun onSeekToListener(progress: Int) {
        binding.videoPlayerView.seekTo(progress.toLong())
        viewModel.onEvent(UiEvent.OnResetToReplayEventPosition(progress.toLong()))
    }

    override fun onStop() {
        super.onStop()
        if (initializationSkipped) return
        viewModel.onEvent(ReplayViewModel.UiEvent.OnUiStopped)
    }

    /**
     * The view model must exist and initViews must have run before the collectors start, because
     * the actions they handle touch the player view, the overlay and the player. All four
     * collectors run on the view lifecycle and are cancelled when the view is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (initializationSkipped) return
        // The key combines ReplayViewModel's class with the scope id through getViewModelKey, so
        // each scope gets its own instance from the ViewModelProvider.
        val key = createKey("", ReplayViewModel::class.java)
        val factory = summonFactory(key, ParametersHolder()) as ViewModelProvider.Factory
        viewModel = ViewModelProvider(this, factory)
            .get(getViewModelKey(key, scope.scopeId), ReplayViewModel::class.java)
        initViews(binding)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actionFlow.collect(ReplayFragmentOnViewCreatedClosure1x1(this@ReplayFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels the handling of an earlier feed item as soon as a newer one
            // arrives.
            playerSharedViewModel.lastFeedItemFlow.collectLatest(ReplayFragmentOnViewCreatedClosure2x1(this@ReplayFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.actionFlow.collect(ReplayFragmentOnViewCreatedClosure3x1(this@ReplayFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.visibleElementId
                .collect(ReplayFragmentOnViewCreatedClosure4x1(this@ReplayFragment))
        }

        // In the compact story block these widgets are hidden; their init methods also return
        // early in that state.
        if (isInCompactStoryBlockView()) {
            hideElementsInStoryBlock()
        }

        viewModel.onEvent(ReplayViewModel.UiEvent.OnUiLoaded)
        playerSharedViewModel.onUpdateFeedElementState()

        // While TalkBack is on, the end of playback is not reported, so the shared view model does
        // not move on; the item keeps repeating under RepeatMode.ONE.
        videoPlayerView.setOnPlaybackEndedListener {
            if (context.isTalkbackEnabled().not()) {
                playerSharedViewModel.onEvent(
                    PlayerSharedViewModel.UiEvent.OnVideoPlaybackEnded(streamable),
                )
            }
        }
    }

    private fun hideElementsInStoryBlock() {
        binding.btnShoppingBag.isVisible = false
        binding.highlightProducts.isVisible = false
        binding.messageListView.isVisible = false
        binding.pinnedMessage.isVisible = false
    }

    private fun initAnnouncement(binding: FwLivestreamPlayerFragmentReplayBinding, player: Player) {
        binding.announcement.init(player)
    }

    private fun initChatComponents(binding: FwLivestreamPlayerFragmentReplayBinding) {
        if (isInCompactStoryBlockView()) return
        binding.messageListView.init()
        binding.pinnedMessage.init()
    }

    private fun initChatMessageView() {
        if (isInCompactStoryBlockView()) return
        // Tapping the chat messages sends the same OnPrevClicked event as the previous-video
        // button.
        binding.messageListView.onChatMessagesClickListener = object : ChatMessagesView.ChatMessagesClickListener {
            override fun onChatMessagesClick() {
                playerSharedViewModel.onEvent(
                    PlayerSharedViewModel.UiEvent.OnPrevClicked(
                        streamable.toPlayable(), playId,
                    ),
                )
            }
        }
    }

    private fun initHighlightProducts(binding: FwLivestreamPlayerFragmentReplayBinding) {
        if (isInCompactStoryBlockView()) return
        // A highlighted-product tap sends both a UiEvent and an analytics ReplayEvent carrying the
        // product's store id and currency.
        binding.highlightProducts.init { product ->
            viewModel.onEvent(ReplayViewModel.UiEvent.OnHighlightProductClicked(product))
            viewModel.onReplayEvent(
                ReplayEvent.ClickedHighlightedProduct(
                    businessStoreId = product.businessStore.id,
                    currencyCode = product.currency,
                ),
            )
        }
    }

    private fun initPipAwareContainer() {
        if (isInCompactStoryBlockView()) return
        binding.pipAwareContainer.init(embedInstanceId)
    }

    private fun initPlayPauseButton(
        binding: FwLivestreamPlayerFragmentReplayBinding,
        player: Player,
    ) {
        binding.btnPlayPause.init(player)
    }

    /**
     * Gets a player from the orchestrator for this streamable. FIT_MODE uses FIT resizing and
     * clips the container to its outline; any other mode uses ZOOM and makes the container full
     * screen. Registering this fragment as progress listener is what makes onProgressChanged fire.
     */
    private fun initPlayer(binding: FwLivestreamPlayerFragmentReplayBinding): Player {
        val newPlayer = playerOrchestrator.getNewRegularPlayer(streamable.id, binding.videoPlayerView)
        if (playerMode == PlayerMode.FIT_MODE) {
            binding.videoPlayerView.init(scope.scopeId, newPlayer, ResizeMode.FIT)
            binding.container.clipToOutline = true
        } else {
            binding.videoPlayerView.init(scope.scopeId, newPlayer, ResizeMode.ZOOM)
            binding.container.makeFullScreen()
        }
        newPlayer.addProgressListener(this)
        return newPlayer
    }

    private fun initPollView(binding: FwLivestreamPlayerFragmentReplayBinding) {
        if (isInCompactStoryBlockView()) return
        binding.pollView.init(isPermanent = true)
    }

    private fun initPreviousNextVideoLayoutManager() {
        // Repeat mode and TalkBack state are passed as lambdas, so the manager reads their current
        // values whenever it needs them.
        previousNextVideoLayoutManager = PreviousNextVideoLayoutManager(
            this,
            streamable.id,
            videoPlayerView,
            { playerSharedViewModel.repeatMode },
            { requireContext().isTalkbackEnabled() },
            binding.previousNextVideoLayout,
            this,
        )
    }

    private fun initSeekbar(
        binding: FwLivestreamPlayerFragmentReplayBinding,
        observable: PlayerProgressObservable,
    ) {
        // The seek bar takes over progress display, so the player view hides its own progress;
        // seeks come back through onSeekToListener.
        binding.replaySeekBar.init(observable)
        binding.replaySeekBar.setOnSeekBarListener(this)
        binding.videoPlayerView.hideProgress()
    }

    /**
     * The shown and dismiss listeners notify both view models and switch the back callback, so
     * back presses go to the overlay exactly while it is open.
     */
    private fun initShopping() {
        shoppingOverlay.setParentScopeId(scope.scopeId)
        shoppingOverlay.setOnShoppingEventListener {
            viewModel.onEvent(ReplayViewModel.UiEvent.OnShoppingEvent(it, streamable))
        }
        shoppingOverlay.setOnDismissListener {
            playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnShoppingClosed)
            viewModel.onEvent(UiEvent.OnShoppingClosed)
            onBackPressedCallback.isEnabled = false
        }
        shoppingOverlay.setOnShownListener {
            playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnShoppingOpened)
            viewModel.onEvent(UiEvent.OnShoppingOpened)
            onBackPressedCallback.isEnabled = true
        }
    }

    private fun initShoppingBag(binding: FwLivestreamPlayerFragmentReplayBinding) {
        // The bag button is hidden when the streamable has no products.
        binding.btnShoppingBag.isVisible = streamable.products.isNotEmpty()
        binding.btnShoppingBag.setOnSingleClick {
            viewModel.onEvent(ReplayViewModel.UiEvent.OnShoppingBagClicked)
        }
    }

    private fun initShowroomGatewayView() {
        val showroomLivestream = streamable as? ShowroomLivestream
        // Only a ShowroomLivestream that requires an access code gets the gateway view; every
        // other streamable skips it.
        if (showroomLivestream == null || showroomLivestream.requiresAccessCode.not()) return
        binding.showroomGatewayView.init(isInCompactStoryBlockView(), {
            playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnFullScreenClicked)
        })
    }

    private fun initSubtitle() {
        binding.subtitleView.init(videoPlayerView)
    }

    private fun initTitleBar(
        binding: FwLivestreamPlayerFragmentReplayBinding,
        player: Player,
    ) {
        binding.titleBar.close.init(
            onCloseClickListener = {
                playerSharedViewModel.onEvent(
                    PlayerSharedViewModel.UiEvent.OnCloseClicked,
                )
            },
            onFullscreenClickListener = {
                playerSharedViewModel.onEvent(
                    PlayerSharedViewModel.UiEvent.OnFullScreenClicked,
                )
            },
            source = CloseView.PlaybackSource.Video(player),
        )
        // Whether the mute toggle shows comes from the injected MUTE_BUTTON_VISIBILITY_QUALIFIER
        // flag.
        binding.titleBar.muteToggle.isVisible = isMuteButtonVisible
        binding.titleBar.muteToggle.init(
            muteController = player,
            playable = streamable.toPlayable(),
            audioStateObservable = audioStateObservable,
        )
        binding.titleBar.title.setTitle(streamable.caption)
        binding.titleBar.more.init(streamable.logo)
        binding.titleBar.more.setOnClickListener {
            playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnMoreClicked(streamable))
        }
        // Marks the badge as a replay and hides the viewer count.
        binding.titleBar.liveBadge.setBadgeType(LiveBadgeView.BadgeType.Replay)
        binding.titleBar.viewerCount.isVisible = false
    }

    /**
     * The player must be created before initTitleBar, initSeekbar, initPlayPauseButton and
     * initAnnouncement, which all take it. initPlayer also initializes videoPlayerView before
     * initSubtitle attaches to it.
     */
    private fun initViews(binding: FwLivestreamPlayerFragmentReplayBinding) {
        initPreviousNextVideoLayoutManager()
        initPipAwareContainer()
        initChatComponents(binding)
        initShopping()
        initShoppingBag(binding)
        initHighlightProducts(binding)

        player = initPlayer(binding)

        initTitleBar(binding, player)
        // The player is passed as the PlayerProgressObservable that the seek bar follows.
        initSeekbar(binding, player)
        initPlayPauseButton(binding, player)
        initAnnouncement(binding, player)
        initPollView(binding)
        initChatMessageView()
        initSubtitle()
        initShowroomGatewayView()
    }

    private fun isInCompactStoryBlockView(): Boolean =
        storyBlockCompactStateProvider.isInCompactStoryBlockView

    private fun removeAccessibilityListener() {
        val am = requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        am.removeTouchExplorationStateChangeListener(accessibilityStateChangeListener)
    }

    /**
     * Only stops playback; releasing the player view happens in onDestroyView.
     */
    private fun resetPlayer() {
        videoPlayerView.stop()
    }

    private fun setupAccessibilityListener() {
        val am = requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        am.addTouchExplorationStateChangeListener(accessibilityStateChangeListener)
    }
}
