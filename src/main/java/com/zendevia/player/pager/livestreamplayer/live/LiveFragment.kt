/*
 * Runs one livestream page: it builds the chat, heart, poll, question, shopping, title bar and
 * access-code gateway widgets, then lets LiveViewModel drive them. The view model's uiState only
 * toggles view visibility, while its uiAction stream starts or stops the player and drives the
 * shopping overlay. Starting a player runs in order: fetch it from PlayerOrchestrator, initialize
 * it into the scene, wire the close, mute and transcription views, then join the channel and
 * report the outcome back to the view model. Lifecycle, picture-in-picture and back-press events
 * are forwarded or handled here. Almost all of it is bypassed when the DI scope has no parent.
 */
package com.zendevia.player.pager.livestreamplayer.live

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.zendevia.common.PlayerMode
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.isTalkbackEnabled
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.common.toggleKeepScreenOn
import com.zendevia.di.android.ScopeAwareFragment
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.lazyInject
import com.zendevia.di.lazy.lazyViewModel
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwErrorReporter
import com.zendevia.error.livestream.LivestreamError
import com.zendevia.livestream.LivestreamInitializationResult
import com.zendevia.livestream.LivestreamJoinChannelResult
import com.zendevia.livestream.LivestreamLeaveChannelResult
import com.zendevia.livestream.LivestreamMultihostController
import com.zendevia.livestream.LivestreamPlayer
import com.zendevia.livestream.LivestreamPlayerFactoryResult
import com.zendevia.livestream.LivestreamStateObservable
import com.zendevia.logger.LogTarget
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerOrchestrator
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.layoutManager.PreviousNextVideoLayoutManager
import com.zendevia.player.common.makeFitMode
import com.zendevia.player.common.makeFullScreen
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.widget.close.CloseView
import com.zendevia.player.common.widget.livebadge.LiveBadgeView
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerFragmentLiveBinding
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveUiAction
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveUiState
import com.zendevia.player.pager.livestreamplayer.internal.live.LiveViewModel
import com.zendevia.player.pager.livestreamplayer.internal.live.LivestreamPlayerView
import com.zendevia.player.pager.livestreamplayer.internal.live.livestreamLiveScope
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.chat.presentation.messages.ChatMessagesView
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation.HeartView
import com.zendevia.shopping.view.ShoppingOverlay
import com.zendevia.uikit.toPlayable
import com.zendevia.uikit.util.KeyboardUtils
import com.zendevia.utility.setOnSingleClick
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Also receives previous and next taps from the PreviousNextVideoLayoutManager it creates, and
 * passes them on to the view model.
 */
class LiveFragment : ScopeAwareFragment(), PreviousNextVideoLayoutManager.OnPreviousNextVideoClickListener {

    /**
     * Set from the arguments at the very start of onCreate. The scope lazy reads it, so any access
     * to scope before that throws UninitializedPropertyAccessException.
     */
    private lateinit var streamableId: String

    /**
     * Built on first access and then kept, so it is tied to the id read in onCreate.
     */
    override val scope: DiScope by lazy { livestreamLiveScope(streamableId) }

    private var _binding: FwLivestreamPlayerFragmentLiveBinding? = null

    private val embedInstanceId: String by lazyInject("embedInstanceId")

    private val streamable: Streamable by lazyInject()

    private val viewModel: LiveViewModel by lazyViewModel()

    private val playerSharedViewModel: PlayerSharedViewModel by lazyInject()

    private val playerOrchestrator: PlayerOrchestrator by lazyInject()

    private val isMuteButtonVisible: Boolean by lazyInject("MUTE_BUTTON_VISIBILITY_QUALIFIER")

    private var keyboardUtils: KeyboardUtils? = null

    private val playerMode: PlayerMode by lazyInject()

    private val logger: LivestreamLogger by lazyInject()
    private val errorReporter: FwErrorReporter by lazyInject()

    /**
     * Null until getLivestreamPlayer succeeds. It is set back to null by stopLivestreamPlayer and
     * onDestroyView, so the next start fetches a new player.
     */
    private var livestreamPlayer: LivestreamPlayer? = null
    /**
     * At most one fetch-and-start coroutine at a time. Each new start cancels the previous one,
     * and onDestroyView cancels it too.
     */
    private var getPlayerJob: Job? = null

    /**
     * Runs in the view lifecycle scope, so it ends with the view even when stopLivestreamPlayer is
     * not called.
     */
    private var transcriptionJob: Job? = null

    /**
     * Valid only between onCreateView and onDestroyView. Outside that window the !! throws
     * NullPointerException, and this includes the shoppingOverlay getter.
     */
    internal val binding: FwLivestreamPlayerFragmentLiveBinding
        get() = _binding!!

    private val livestreamPlayerView: LivestreamPlayerView get() = binding.livestreamPlayerView

    /**
     * Disabled at first, so back presses pass through until the shopping overlay is shown or a
     * product detail opens. It is disabled again when the overlay is dismissed.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            shoppingOverlay.backButtonPressed()
        }
    }
    private val audioStateObservable: AudioStateObservable by lazyInject()

    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider by lazyInject()

    /**
     * Arms the enter button's click handler. For a showroom livestream that needs an access code,
     * arming waits until the gateway reports it is unlocked, at which point it calls again with
     * checked = true.
     */
    private fun initEnterLivestreamView(
        binding: FwLivestreamPlayerFragmentLiveBinding,
        checked: Boolean = false // true when called back from the showroom gateway view
    ) {
        // The smart cast is not available on the delegated property, hence the explicit cast.
        // Example: a ShowroomLivestream with requiresAccessCode = true and checked = false returns
        // with the button left unarmed.
        if (streamable is ShowroomLivestream &&
            (streamable as ShowroomLivestream).requiresAccessCode &&
            !checked
        ) {
            return
        }
        binding.btnEnterLivestream.init { viewModel.onEnterLivestreamClicked() }
    }

    // Called when app comes back from background
    override fun onStart() {
        super.onStart()
        // Like the other lifecycle hooks, this does nothing when the scope has no parent, because
        // the view model and injected values are never used in that case.
        if (initializationSkipped) return

        viewModel.onStart()
    }

    // Called when app goes to background or stopping player
    override fun onStop() {
        super.onStop()
        if (initializationSkipped) return

        // Do not pause when in compact story block view, it is paused in onPause instead.
        if (!isInCompactStoryBlockView) {
            viewModel.onStopped()
        }
    }

    override fun onNextVideoClicked() {
        viewModel.onNextClicked()
    }

    override fun onPreviousVideoClicked() {
        viewModel.onPreviousClicked()
    }

    /**
     * True when the DI scope has no parent. Then onCreate, onViewCreated, onStart, onStop, onPause
     * and the picture-in-picture callback all return early.
     */
    private val initializationSkipped: Boolean
        get() = scope.parentScope == null

    /**
     * Collects the view model's flows in the view lifecycle scope, so they stop in onDestroyView.
     * viewModel.onViewCreated runs last, after those collectors have been launched.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (initializationSkipped) return

        // Looked up with an empty qualifier. If it is missing, this throws before any view is set
        // up, because enableClosingKeyboardWhenTapOutsideInput relies on it.
        val keyboardUtilsValue: KeyboardUtils? =
            scope.provideOrNull(createKey("", KeyboardUtils::class.java), ParametersHolder())
        keyboardUtils = keyboardUtilsValue
            ?: throw IllegalStateException("No value found for type " + KeyboardUtils::class.java)

        // Must run before the collectors start, since renderUiState and handleUiAction touch views
        // and the shopping overlay that initViews configures.
        initViews(binding)
        playerSharedViewModel.onUpdateFeedElementState()

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                renderUiState(binding, state)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiAction.collect { action ->
                handleUiAction(action)
            }
        }
        // collectLatest cancels work on an earlier feed item as soon as a newer one arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            playerSharedViewModel.lastFeedItemFlow.collectLatest(LiveFragmentOnViewCreatedClosure3x1(this@LiveFragment))
        }
        // Pushes each new list of active streamers to the player, but only when it exists and
        // supports multihost. startLivestreamPlayer pushes the current value itself, covering a
        // player created after the last emission.
        viewModel.activeStreamers.onEach { activeStreamers ->
            val player = livestreamPlayer as? LivestreamMultihostController
            player?.updateActiveStreamers(activeStreamers)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.onViewCreated()
    }

    /**
     * initPreviousNextVideoLayoutManager goes first so the lateinit manager is assigned before
     * anything else. Wiring the keyboard catcher comes last because it relies on the chat views
     * set up above.
     */
    private fun initViews(binding: FwLivestreamPlayerFragmentLiveBinding) {
        initPreviousNextVideoLayoutManager()
        initPipAwareContainer()
        initTitleBar(binding)
        initAnnouncement(binding)
        initChatComponents(binding)
        initShopping()
        initHeart(binding)
        initHighlightedProducts(binding)
        initChatMessageView()
        initPollView(binding)
        initQuestionView(binding)
        initShowroomGatewayView(binding)
        initPausedView(binding)
        initEnterLivestreamView(binding)

        binding.shoppingBag.setOnSingleClick {
            viewModel.onShoppingBagClicked()
        }

        enableClosingKeyboardWhenTapOutsideInput()
    }

    /**
     * Skipped in compact story blocks, where the chat input and message list are not initialized.
     * Otherwise the keyboardTouchCatcher is shown whenever the keyboard opens or the message list
     * expands, and a tap on it closes both.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun enableClosingKeyboardWhenTapOutsideInput() {
        if (isInCompactStoryBlockView) {
            return
        }

        // Reacts only to ACTION_DOWN. It clears chat focus, collapses the message list and hides
        // itself, so a later tap on the same spot reaches the views below.
        binding.keyboardTouchCatcher.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                binding.chatInput.clearInputFocus()
                binding.messageListView.collapseView()
                binding.keyboardTouchCatcher.visibility = View.GONE
            }
            // Returning false means this listener does not consume the touch.
            false
        }
        // Only the keyboard becoming visible is handled here. Hiding the catcher is left to the
        // touch listener.
        keyboardUtils?.observerKeyboardStateChanges(requireActivity()) { isVisible ->
            if (isVisible) {
                binding.keyboardTouchCatcher.visibility = View.VISIBLE
            }
        }
    }

    private fun initAnnouncement(binding: FwLivestreamPlayerFragmentLiveBinding) {
        binding.announcement.init()
    }

    /**
     * Read on each access rather than cached, so every check sees the provider's current value.
     */
    private val isInCompactStoryBlockView: Boolean
        get() = storyBlockCompactStateProvider.isInCompactStoryBlockView

    private fun initChatComponents(binding: FwLivestreamPlayerFragmentLiveBinding) {
        // Do not initialize chat components for compact story blocks
        if (isInCompactStoryBlockView) return

        binding.chatInput.init {
            viewModel.onChatMessageSent()
        }
        binding.emojisView.init {
            viewModel.onChatMessageSent()
        }
        binding.messageListView.init()
        // A change of focus either way closes the emoji panel and reports the new focus state to
        // the view model.
        binding.chatInput.setOnFocusChangeListener { hasFocus ->
            viewModel.onChatInputFocusChanged(hasFocus)
            binding.emojisView.hide()
        }
        binding.chatInput.setOnEmojiClickListener {
            binding.emojisView.toggleVisibility()
        }

        binding.updateUsername.init()
        binding.pinnedMessage.init()
    }

    private fun initChatMessageView() {
        // Do not initialize chat messages view for compact story blocks.
        if (isInCompactStoryBlockView) return

        // When the list expands, the touch catcher is shown so that a tap outside collapses it
        // again.
        binding.messageListView.onChatMessageStateChangeListener =
            object : ChatMessagesView.ChatMessageUiStateChangeListener {

                override fun onExpandedStateChanged(isExpanded: Boolean) {
                    if (isExpanded) {
                        binding.keyboardTouchCatcher.visibility = View.VISIBLE
                    }
                }
            }
    }

    private fun initHeart(binding: FwLivestreamPlayerFragmentLiveBinding) {
        // Do not initialize heart animation for compact story blocks
        if (isInCompactStoryBlockView) return

        val heartParameters = HeartView.Params(
            sceneWidth = 200,
            sceneHeight = 500
        )
        binding.heart.init(heartParameters) {
            viewModel.onHeartSent()
        }
    }

    private fun initHighlightedProducts(binding: FwLivestreamPlayerFragmentLiveBinding) {
        // Do not initialize highlighted products feature for compact story blocks
        if (isInCompactStoryBlockView) return

        binding.highlightProducts.init { product ->
            viewModel.onHighlightedProductClicked(product)
        }
    }

    private fun initPollView(binding: FwLivestreamPlayerFragmentLiveBinding) {
        // Do not initialize poll feature for compact story blocks
        if (isInCompactStoryBlockView) return

        binding.pollView.init(
            isPermanent = false,
            onVisibilityChanged = { viewModel.onPollVisibilityChanged(it) },
            onPollAnswered = { viewModel.onPollInteractionAnswered(it) }
        )
    }

    private fun initQuestionView(binding: FwLivestreamPlayerFragmentLiveBinding) {
        // Do not initialize question feature for compact story blocks
        if (isInCompactStoryBlockView) return

        binding.questionView.init(
            onVisibilityChanged = { viewModel.onQuestionVisibilityChanged(it) },
            onQuestionAnswered = { viewModel.onQuestionInteractionAnswered() }
        )
    }

    /**
     * Links the overlay's DI scope to this fragment's scope and routes shopping events to the view
     * model along with the current streamable. Its shown and dismiss callbacks keep
     * onBackPressedCallback enabled exactly while the overlay is open.
     */
    private fun initShopping() {
        shoppingOverlay.setParentScopeId(scope.scopeId)
        shoppingOverlay.setOnShoppingEventListener { shoppingEvent ->
            viewModel.onShoppingEvent(shoppingEvent, streamable)
        }
        shoppingOverlay.setOnDismissListener {
            onBackPressedCallback.isEnabled = false
        }
        shoppingOverlay.setOnShownListener {
            onBackPressedCallback.isEnabled = true
        }
    }

    /**
     * The more button starts unfaded here. renderUiState re-initializes it on each state, fading
     * it whenever the live badge is hidden.
     */
    private fun initTitleBar(binding: FwLivestreamPlayerFragmentLiveBinding) {
        binding.titleBar.muteToggle.visibility = if (isMuteButtonVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.titleBar.title.setTitle(streamable.caption)
        binding.titleBar.more.init(streamable.logo, shouldMoreButtonBeFaded = false)
        binding.titleBar.more.setOnClickListener {
            viewModel.onMoreClicked()
        }
        binding.titleBar.liveBadge.setBadgeType(LiveBadgeView.BadgeType.Live)
        binding.titleBar.viewerCount.init()
    }

    /**
     * Returns early unless the streamable is a ShowroomLivestream that requires an access code.
     * The local copy lets the is-checks smart cast.
     */
    private fun initShowroomGatewayView(binding: FwLivestreamPlayerFragmentLiveBinding) {
        // The gateway is shown only for showroom livestreams that require an access code
        val streamable = streamable
        if (streamable !is ShowroomLivestream) return
        if (!streamable.requiresAccessCode) return

        binding.showroomGatewayView.init(
            isInCompactStoryBlock = isInCompactStoryBlockView,
            onUnlockClicked = {
                playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnFullScreenClicked)
            },
            onUnlocked = { isVisible ->
                if (!isVisible) {
                    // A false value means the gateway is no longer visible, so entry is requested
                    // at once.
                    viewModel.onEnterLivestreamClicked()
                } else {
                    // A true value re-arms the enter button with checked = true, which gets past
                    // the access-code check in initEnterLivestreamView.
                    initEnterLivestreamView(binding, true)
                }
            }
        )
    }

    private fun initPausedView(binding: FwLivestreamPlayerFragmentLiveBinding) {
        binding.pausedView.init()
    }

    private fun initPipAwareContainer() {
        // Do not initialize PIP aware container for compact story block view
        if (isInCompactStoryBlockView) {
            return
        }
        // Skipped in compact story blocks and given the injected embedInstanceId otherwise.
        binding.pipAwareContainer.init(
            embedInstanceId
        )
    }

    /**
     * Maps each LiveUiState flag one-to-one onto a view's visibility. It runs for every state the
     * view model emits, so it has to be safe to repeat.
     */
    internal fun renderUiState(binding: FwLivestreamPlayerFragmentLiveBinding, state: LiveUiState) = with(binding) {
        btnEnterLivestream.isVisible = state.isEnterBtnVisible
        titleBar.viewerCount.isVisible = state.isTitleVisible
        heart.isVisible = state.isHeartVisible
        chatInput.isVisible = state.isChatInputVisible
        emojisView.isVisible = state.isChatEmojisVisible
        messageListView.isVisible = state.isChatMessagesVisible
        pinnedMessage.isVisible = state.isPinnedMessageVisible
        updateUsername.isVisible = state.isUpdateNameVisible
        highlightProducts.isVisible = state.isHighlightedProductsVisible
        pollView.isVisible = state.isPollVisible
        questionView.isVisible = state.isQuestionVisible
        shoppingBag.isVisible = state.isShoppingBagVisible
        bottomButtonsContainer.isVisible = state.isBottomButtonsVisible

        // Both previous and next containers follow the same flag. Example: isSwipeAllowed = false
        // hides both arrows.
        this@LiveFragment.binding.previousNextVideoLayout.nextVideoContainer.isVisible = state.isSwipeAllowed
        this@LiveFragment.binding.previousNextVideoLayout.prevVideoContainer.isVisible = state.isSwipeAllowed

        liveTranscriptionView.isVisible = state.isLiveCaptionVisible

        titleBar.liveBadge.isVisible = state.isBadgeVisible
        // Example: with isBadgeVisible = false the badge is hidden and the more button is faded.
        titleBar.more.init(
            streamable.logo,
            shouldMoreButtonBeFaded = state.isBadgeVisible.not()
        )

        // Skipped when the fragment has no activity.
        activity?.toggleKeepScreenOn(state.keepScreenOn)
    }

    /**
     * Does nothing if a player is already held, so repeated starts reuse it. On any error result
     * the field stays null, and startLivestreamPlayer's let block then does nothing.
     */
    private suspend fun getLivestreamPlayer(livestreamProviderInfo: LivestreamProviderInfo) {
        if (livestreamPlayer != null) {
            return
        }
        val livestreamPlayerResult = playerOrchestrator.getLivestreamPlayer(
            streamableId = streamable.id,
            providerInfo = livestreamProviderInfo,
            playbackUrl = streamable.playbackUrl
        )
        when (livestreamPlayerResult) {
            is LivestreamPlayerFactoryResult.Success -> {
                livestreamPlayer = livestreamPlayerResult.livestreamPlayer
            }

            // Only the missing-module case is sent to the error reporter and logged externally.
            // The payload, settings and playback URL errors below only log a warning.
            LivestreamPlayerFactoryResult.Error.MissingModule -> {
                errorReporter.report(LivestreamError.MissingLivestreamInitializer)
                logger.e("Livestream module is missing!", LogTarget.EXTERNAL)
            }

            LivestreamPlayerFactoryResult.Error.UnknownPayload,
            LivestreamPlayerFactoryResult.Error.InvalidPayload,
            LivestreamPlayerFactoryResult.Error.FetchSettingsError,
            LivestreamPlayerFactoryResult.Error.InvalidPlaybackUrl -> {
                logger.w("Error initializing livestream! $livestreamPlayerResult")
            }
        }
    }

    private fun startLivestreamPlayer(providerInfo: LivestreamProviderInfo) {
        getPlayerJob?.cancel()
        // Runs in the fragment scope, not the view scope, but it touches binding and
        // viewLifecycleOwner, so onDestroyView cancels it.
        getPlayerJob = lifecycleScope.launch {
            getLivestreamPlayer(providerInfo)
            // Runs only if the fetch succeeded or a player was already held.
            livestreamPlayer?.let { player ->
                if (player.isStreaming() || player.isInitializing()) {
                    return@let
                }

                // Stops before any view wiring when the player needs a playback URL and the
                // streamable has none.
                if (player.isPlaybackUrlValidationRequired() && streamable.playbackUrl == null) {
                    logger.e("Invalid Livestream playback url!", LogTarget.EXTERNAL)
                    errorReporter.report(LivestreamError.InvalidPlaybackUrl)
                    return@let
                }

                // Done before joining so the close button observes this player's state.
                initCloseView(player)
                // Initialization errors are logged or reported inside initLivestreamPlayer, and
                // the steps below still run afterwards.
                initLivestreamPlayer(player)
                // Set active streamers if player supports multihost
                (player as? LivestreamMultihostController)?.updateActiveStreamers(viewModel.activeStreamers.value)
                // Replaces the field without cancelling an earlier job. A job from a previous
                // player is cancelled in stopLivestreamPlayer.
                transcriptionJob = viewLifecycleOwner.lifecycleScope.launch {
                    LiveFragmentStartLivestreamPlayerClosure1x1(player, this@LiveFragment).invoke(this)
                }
                // Wired after any startMuted mute from handleUiAction, so the toggle is set up
                // after that mute has been applied.
                binding.titleBar.muteToggle.init(
                    muteController = player,
                    playable = streamable.toPlayable(),
                    audioStateObservable = audioStateObservable,
                )
                // Only a Success result reports the stream as started. Each listed error is passed
                // unchanged to onLivestreamStartFailed.
                when (val result = player.joinChannel()) {
                    is LivestreamJoinChannelResult.Success -> viewModel.onLivestreamStarted()
                    LivestreamJoinChannelResult.Error.WrongState,
                    LivestreamJoinChannelResult.Error.ErrorJoining,
                    LivestreamJoinChannelResult.Error.AlreadyJoined,
                    -> viewModel.onLivestreamStartFailed(result)
                }
            }
        }
    }

    /**
     * Dispatches one-shot actions from the view model. Actions that are not listed fall into else
     * and are ignored.
     */
    internal fun handleUiAction(uiAction: LiveUiAction) {
        when (uiAction) {
            is LiveUiAction.StartLivestreamPlayer -> {
                // Mutes the shared audio state before the player is fetched, so playback starts
                // silent.
                if (uiAction.startMuted) audioStateObservable.mute()
                startLivestreamPlayer(uiAction.providerInfo)
            }

            LiveUiAction.StopLivestreamPlayer -> {
                stopLivestreamPlayer()
            }

            is LiveUiAction.PrepareShopping -> {
                shoppingOverlay.prepare(
                    feedElement = streamable,
                    products = uiAction.products,
                    parentLifecycle = lifecycle,
                    fragmentManager = childFragmentManager
                )
            }

            LiveUiAction.RequestShoppingHydration -> shoppingOverlay.requestHydration()

            is LiveUiAction.UpdateShoppingProducts -> shoppingOverlay.updateProducts(uiAction.products)

            is LiveUiAction.ShowShoppingOverlay -> shoppingOverlay.openProductList()

            is LiveUiAction.ShowShoppingProductDetails -> {
                shoppingOverlay.onProductCardClicked(uiAction.product)
                // Opening product details directly does not pass through the overlay's shown
                // listener, so back handling is enabled here by hand.
                onBackPressedCallback.isEnabled = true
            }

            else -> Unit
        }
    }

    /**
     * A no-op when there is no player.
     */
    private fun stopLivestreamPlayer() {
        livestreamPlayer?.let {
            // A player that is not initialized is neither left nor destroyed, and the field keeps
            // it, so the next start reuses it through getLivestreamPlayer.
            if (it.isInitialized().not()) {
                return@let
            }
            val result = it.leaveChannel()
            // NotJoined is also treated as leaving complete, so the scene is cleared and the
            // player is destroyed. On other errors the player is still destroyed before the
            // reference is dropped.
            if (result == LivestreamLeaveChannelResult.Success ||
                result == LivestreamLeaveChannelResult.Error.NotJoined
            ) {
                livestreamPlayerView.clearScene()
            }
            it.destroy()
            transcriptionJob?.cancel()
            transcriptionJob = null
            livestreamPlayer = null
        }
    }

    /**
     * The first callback handles close, the second requests full screen, and the player is passed
     * as the state source for the button.
     */
    private fun initCloseView(livestreamStateObservable: LivestreamStateObservable) {
        binding.titleBar.close.init(
            { viewModel.onCloseClicked() },
            { playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnFullScreenClicked) },
            CloseView.PlaybackSource.Livestream(livestreamStateObservable)
        )
    }

    /**
     * Initializes the player in the injected player mode. Only Success puts its view into the
     * scene; WrongState is just logged and EngineFailed is also reported.
     */
    private fun initLivestreamPlayer(livestreamPlayer: LivestreamPlayer) {
        when (val initResult = livestreamPlayer.initialize(playerMode)) {
            is LivestreamInitializationResult.Success -> setupLivestreamPlayerView(initResult.livestreamView)
            LivestreamInitializationResult.Error.WrongState -> logger.w("Wrong Livestream state!")
            is LivestreamInitializationResult.Error.EngineFailed -> {
                errorReporter.report(LivestreamError.EngineFailed)
                logger.e("Livestream engine initialization failed!", LogTarget.EXTERNAL)
            }
        }
    }

    /**
     * Replaces the progress indicator with the player's view. In fit mode it only turns on outline
     * clipping; in any other mode it expands the container to full screen.
     */
    private fun setupLivestreamPlayerView(livestreamView: View, debugText: String? = null) {
        livestreamPlayerView.hideProgress()
        livestreamPlayerView.addToScene(livestreamView)
        livestreamPlayerView.setDebugText(debugText)
        livestreamPlayerView.isVisible = true

        if (playerMode == PlayerMode.FIT_MODE) {
            binding.container.setClipToOutline(true)
        } else {
            binding.container.makeFullScreen()
        }
    }

    /**
     * Keeps the player and the container in step. Fit mode turns clipping on and fits the
     * container, and any other mode is treated as full bleed, with clipping off and full screen.
     */
    private fun setPlayerMode(mode: PlayerMode, container: ConstraintLayout) {
        if (mode == PlayerMode.FIT_MODE) {
            livestreamPlayer?.setPlayerMode(PlayerMode.FIT_MODE)
            container.setClipToOutline(true)
            container.makeFitMode()
        } else {
            livestreamPlayer?.setPlayerMode(PlayerMode.FULL_BLEED_MODE)
            container.setClipToOutline(false)
            container.makeFullScreen()
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        if (initializationSkipped) return

        // Only the page that is currently visible reacts. Other pages in the pager keep their
        // layout.
        if (playerSharedViewModel.visibleElementId.value != streamable.id) return

        if (playerMode == PlayerMode.FULL_BLEED_MODE) {
            // Livestream player does nothing when player state is already full bleed
            return
        }

        // Example: a FIT_MODE page entering picture-in-picture switches to full bleed, and on
        // leaving it goes back to the injected playerMode, which here is fit mode.
        if (isInPictureInPictureMode) {
            setPlayerMode(PlayerMode.FULL_BLEED_MODE, binding.container)
        } else {
            setPlayerMode(playerMode, binding.container)
        }
    }

    /**
     * Posts to the view lifecycle scope, so a callback that arrives when no view exists is
     * ignored.
     */
    private val accessibilityStateChangeListener =
        AccessibilityManager.TouchExplorationStateChangeListener { isEnabled ->
            viewLifecycleOwnerLiveData.value?.lifecycleScope?.launch {
                LiveFragmentAccessibilityStateChangeListenerClosure1x1(isEnabled, this@LiveFragment).invoke(this)
            }
        }

    /**
     * Called from onCreate, after the scope check.
     */
    private fun setupAccessibilityListener() {
        val accessibilityManager = requireContext()
            .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        accessibilityManager.addTouchExplorationStateChangeListener(accessibilityStateChangeListener)
    }

    /**
     * Called from onDetach. It uses requireContext, so it must run before super.onDetach.
     */
    private fun removeAccessibilityListener() {
        val accessibilityManager = requireContext()
            .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        accessibilityManager.removeTouchExplorationStateChangeListener(accessibilityStateChangeListener)
    }

    /**
     * The streamable id is read before super.onCreate, so the scope can be built from it from that
     * point on. A missing id throws IllegalArgumentException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        streamableId = arguments?.getString(STREAMABLE_ID_ARG)
            ?: throw IllegalArgumentException("Cannot proceed without FeedElement id!")

        super.onCreate(savedInstanceState)
        if (initializationSkipped) return
        setupAccessibilityListener()
    }

    /**
     * Inflated without a parent. This opens the window during which binding and shoppingOverlay
     * are usable.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FwLivestreamPlayerFragmentLiveBinding.inflate(LayoutInflater.from(context))
        return binding.root
    }

    /**
     * Compact story blocks stop the view model here rather than in onStop.
     */
    override fun onPause() {
        super.onPause()
        if (initializationSkipped) return

        if (isInCompactStoryBlockView) {
            viewModel.onStopped()
        }
    }

    /**
     * Assumes the host context is a FragmentActivity, and the cast throws otherwise. The callback
     * is registered at attach time while still disabled.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as FragmentActivity).onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    override fun onDestroyView() {
        // Destroys the player directly without leaving the channel. The reference is cleared so
        // a later view creates a new player.
        getPlayerJob?.cancel()
        getPlayerJob = null
        livestreamPlayer?.destroy()
        livestreamPlayer = null
        // These teardown calls go through binding, so they must run before _binding is cleared two
        // lines below.
        binding.liveTranscriptionView.destroy()
        keyboardUtils?.destroy()
        shoppingOverlay.destroy()
        this._binding = null
        super.onDestroyView()
    }

    /**
     * Undoes what onCreate and onAttach registered: the touch-exploration listener and the
     * back-press callback.
     */
    override fun onDetach() {
        removeAccessibilityListener()
        super.onDetach()
        onBackPressedCallback.remove()
    }

    /**
     * Reads through binding, so it throws outside the view's lifetime.
     */
    private val shoppingOverlay: ShoppingOverlay
        get() = binding.shoppingOverlay

    /**
     * Assigned at the start of initViews, and reading it before then throws.
     */
    internal lateinit var previousNextVideoLayoutManager: PreviousNextVideoLayoutManager

    private fun initPreviousNextVideoLayoutManager() {
        // repeatMode and isTalkbackEnabled are lambdas, so the manager reads their current values
        // each time. The video player view is null because the livestream draws in its own scene.
        previousNextVideoLayoutManager = PreviousNextVideoLayoutManager(
            scopeComponent = this,
            feedElementId = streamable.id,
            videoPlayerView = null,
            repeatMode = {
                playerSharedViewModel.repeatMode
            },
            isTalkbackEnabled = { requireContext().isTalkbackEnabled() },
            previousNextVideoLayoutBinding = binding.previousNextVideoLayout,
            onPreviousNextVideoClickListener = this
        )
    }

    companion object {
        private const val STREAMABLE_ID_ARG = "STREAMABLE_ID_ARG"

        /**
         * Both ids are stored in the arguments. onCreate reads STREAMABLE_ID_ARG and fails without
         * it, while the parent scope id uses a literal key that this class never reads itself.
         */
        fun newInstance(parentScopeId: String, streamableId: String): LiveFragment {
            return LiveFragment().apply {
                arguments = Bundle().apply {
                    putString("DI_PARENT_SCOPE_ID_ARG", parentScopeId)
                    putString(STREAMABLE_ID_ARG, streamableId)
                }
            }
        }
    }
}
