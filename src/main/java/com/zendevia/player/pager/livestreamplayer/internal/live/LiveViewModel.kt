/*
 * Runs one livestream page of a player pager. It keeps a sealed State (Loading, Failed, Ended,
 * Live.NotEntered, Live.Entered) and combines it with a product list into the LiveUiState the view
 * shows. It emits one-shot LiveUiAction values that ask the view layer to start or stop the player
 * or open shopping screens. onViewCreated starts every collector, on status, product, streamer,
 * poll, question, visibility, network and shared-action flows, and connects the WebSocket, all in
 * viewModelScope. Whether this streamable is the visible pager element decides between
 * startLivestreamPlayer and stopLivestreamPlayer. onLivestreamStarted or onLivestreamStartFailed
 * then settles the state, and analytics, QoS and tracking reports are sent along these
 * transitions.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.livestream.LivestreamAnalyticEvent
import com.zendevia.channelconn.LivestreamWebSocketConnectResult
import com.zendevia.channelconn.LivestreamWebSocketController
import com.zendevia.channelconn.LivestreamWebSocketDisconnectResult
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.status.LivestreamStatusEvent
import com.zendevia.common.Interaction
import com.zendevia.common.NetworkMonitor
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.common.livestream.LivestreamStreamer
import com.zendevia.common.livestream.MultihostLivestreamProviderPayload
import com.zendevia.common.product.Product
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.livestream.LivestreamJoinChannelResult
import com.zendevia.player.common.AudioStateObservable
import com.zendevia.player.common.PlayerSharedViewModel
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockEnteredLivestreamController
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.common.widget.poll.domain.usecase.ObservePollUseCase
import com.zendevia.player.common.widget.question.domain.usecase.ObserveQuestionUseCase
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamProgressTracker
import com.zendevia.player.pager.livestreamplayer.internal.live.analytics.LivestreamEvent
import com.zendevia.player.pager.livestreamplayer.internal.live.analytics.LivestreamEventsMapper
import com.zendevia.player.pager.livestreamplayer.internal.live.streamer.domain.ActiveStreamersRepository
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.model.SoldOutProductEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.remotelogger.qos.QosLivestreamStatus
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.remotelogger.qos.WebSocketConnected
import com.zendevia.remotelogger.qos.WebSocketDisconnected
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.ShoppingEventsMapper
import com.zendevia.uikit.toPlayable
import com.zendevia.viewoptions.LogoConfig
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * streamable.id is the key used throughout: it is compared with the shared visible element id,
 * passed to the entered-livestream controller and the QoS reports, and prefixes most log lines.
 */
internal class LiveViewModel(
    internal val streamable: Streamable,
    private val videoInfo: VideoInfo,
    private val playerSharedViewModel: PlayerSharedViewModel,
    private val livestreamStatusDataSource: LivestreamStatusDataSource,
    private val livestreamWebSocketController: LivestreamWebSocketController,
    private val updateProductEventsRepository: UpdateProductEventsRepository,
    private val activeStreamersRepository: ActiveStreamersRepository,
    private val usernameRepository: UsernameRepository,
    private val soldOutProductEventsRepository: SoldOutProductEventsRepository,
    private val highlightProductEventsRepository: HighlightProductEventsRepository,
    internal val logger: LivestreamLogger,
    private val eventTracker: EventTracker,
    private val livestreamEventPayloadBuilder: LivestreamEventPayloadBuilder,
    private val timeHelper: TimeHelper,
    private val hostAppAnalyticsReporter: HostAppAnalyticsReporter,
    private val subtitleHelper: SubtitleHelper,
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    private val storyBlockObservable: StoryBlockObservable,
    private val fullscreenStateHolder: FullscreenStateHolder,
    private val storyBlockEnteredLivestreamsController: StoryBlockEnteredLivestreamController,
    private val qosReporter: QosReporter,
    internal val audioStateObservable: AudioStateObservable,
    internal val pipObservable: PipObservable,
    internal val embedInstanceId: String,
    private val playId: String,
    private val logoConfig: LogoConfig,
    private val observePollsUseCase: ObservePollUseCase,
    private val observeQuestionUseCase: ObserveQuestionUseCase,
    private val progressTracker: LivestreamProgressTracker,
    private val networkMonitor: NetworkMonitor
) : ViewModel() {
    // Starts from the streamable and is replaced only by updateProviderInfo. Every
    // StartLivestreamPlayer action and every QoS report reads the value held at that moment.
    private var providerInfo = streamable.providerInfo
    // Seeded from the streamable's products, then rewritten by the sold-out handlers, which only
    // flip isDisabled. It is combined into uiState and is also collected in onViewCreated.
    internal val products: MutableStateFlow<List<Product>> = MutableStateFlow(streamable.products)
    internal var wasMutedBeforeDetached = false
    // These three values are read into every tracking payload by getLivestreamTrackingPayload, so
    // whatever they hold when an event is tracked is what gets reported.
    internal var highlightedProducts: MutableList<LivestreamProduct> = ArrayList()
    internal var highlightedPoll: Interaction.Poll? = null
    internal var highlightedQuestion: Interaction.Question? = null

    // Replaced as a whole set on each emission from the active streamers repository; it stays
    // empty until the first emission.
    private val _activeStreamers = MutableStateFlow(emptySet<LivestreamStreamer>())
    val activeStreamers: StateFlow<Set<LivestreamStreamer>>
        get() = _activeStreamers

    // Begins in Loading with no interaction. Transitions go through update so that each
    // read-modify-write is atomic.
    private val state: MutableStateFlow<State> = MutableStateFlow(State.Loading())
    // Recomputed whenever either the state or the products change. SharingStarted.Eagerly starts
    // collecting at once, so uiState holds the default LiveUiState() only until the first
    // combination. The badge is shown exactly when the logo option is off.
    val uiState = state.combine(products) { state, products ->
        state.toLiveUiState(logoConfig.showLogo.not(), products)
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        LiveUiState()
    )

    // Created with no replay and no buffer. An action emitted while nothing collects is dropped,
    // and an emit suspends until the collectors have received it.
    internal val _uiAction: MutableSharedFlow<LiveUiAction> = MutableSharedFlow()
    val uiAction: SharedFlow<LiveUiAction>
        get() = _uiAction

    // Only Live.Entered carries a caption flag. For every other state, return@onEach leaves the
    // inline update lambda, so the state is left unchanged rather than rewritten.
    private fun observeLiveCaptionChanges() {
        subtitleHelper.subtitleStateFlow
            .onEach { subtitleState ->
                state.update { state ->
                    when (state) {
                        is State.Ended,
                        is State.Failed,
                        is State.Loading,
                        is State.Live.NotEntered -> return@onEach
                        is State.Live.Entered -> state.copy(isLiveCaptionOn = subtitleState.isLiveCaptionOn)
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    // Null emissions are filtered out; each non-null poll goes to a collector object built with
    // this view model.
    private fun observePolls() {
        viewModelScope.launch {
            observePollsUseCase().filterNotNull()
                .collect(LiveViewModelObservePollsClosure1x1(this@LiveViewModel))
        }
    }

    // Same pattern as observePolls, for questions: nulls are dropped before the collector object
    // sees them.
    private fun observeQuestions() {
        viewModelScope.launch {
            observeQuestionUseCase().filterNotNull()
                .collect(LiveViewModelObserveQuestionsClosure1x1(this@LiveViewModel))
        }
    }

    private fun observeSharedViewModelActions() {
        viewModelScope.launch {
            playerSharedViewModel.actionFlow
                .collect(LiveViewModelObserveSharedViewModelActionsClosure1x1(this@LiveViewModel))
        }
    }

    // Only Live.Entered requests a swipe lock; each of the other four states requests an unlock.
    internal fun updateSwipeState(state: State) {
        val uiEvent = when (state) {
            is State.Live.Entered -> PlayerSharedViewModel.UiEvent.OnSwipeLockRequired
            else -> PlayerSharedViewModel.UiEvent.OnSwipeUnLockRequired
        }
        playerSharedViewModel.onEvent(uiEvent)
    }

    // Emission happens in a new coroutine, so callers never suspend and this returns before the
    // actions reach uiAction.
    internal fun sendUiAction(vararg actions: LiveUiAction) {
        viewModelScope.launch(block = LiveViewModelSendUiActionClosure(actions, this))
    }

    // The connect result is only logged. No failure branch retries the connection or changes the
    // state.
    internal fun connectWebSocket() {
        viewModelScope.launch {
            logger.i("${streamable.id} - Subscribing livestream WebSocket")
            when (val subscriptionResult = livestreamWebSocketController.connect()) {
                LivestreamWebSocketConnectResult.Success -> {
                    logger.d("${streamable.id} - Subscribed livestream WebSocket")
                }

                is LivestreamWebSocketConnectResult.Failure.ConnectionRejected -> {
                    logger.e("${streamable.id} - Error subscribing livestream WebSocket - Reason: connection rejected ${subscriptionResult.cause}")
                }

                LivestreamWebSocketConnectResult.Failure.ConnectionTimeout -> {
                    logger.e("${streamable.id} - Error subscribing livestream WebSocket - Reason: connection time out")
                }

                LivestreamWebSocketConnectResult.Failure.NoConnectionError -> {
                    logger.e("${streamable.id} - Error subscribing livestream WebSocket - Reason: no connection error")
                }

                LivestreamWebSocketConnectResult.Failure.UnknownConnectionError-> {
                    logger.e("${streamable.id} - Error subscribing livestream WebSocket - Reason: connection unknown error")
                }
            }
        }
    }

    // distinctUntilChanged drops an event equal to the one just before it. CompleteLivestream is
    // forwarded whether or not this page is visible. Activated and Paused are acted on only for
    // the visible page, and only when they carry a new provider payload.
    private fun observeStatusEvents() {
        livestreamStatusDataSource
            .statusEventFlow
            .distinctUntilChanged()
            .onEach { statusEvent ->
                logger.v("${streamable.id} - Livestream status change event: $statusEvent")

                if (statusEvent is LivestreamStatusEvent.CompleteLivestream) {
                    playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnLivestreamCompleted(streamable))
                }

                if (statusEvent is LivestreamStatusEvent.Activated || statusEvent is LivestreamStatusEvent.Paused) {
                    val visibleElementId = playerSharedViewModel.visibleElementId.value
                    if (streamable.id != visibleElementId) {
                        return@onEach
                    }

                    // The else branch cannot be reached here because of the check above; it exists
                    // to give the when expression a value for every type.
                    val payload = when (statusEvent) {
                        is LivestreamStatusEvent.Activated -> statusEvent.payload
                        is LivestreamStatusEvent.Paused -> statusEvent.payload
                        else -> null
                    }

                    // Stopping first is needed because startLivestreamPlayer ignores Live states.
                    // Stopping moves the state to Ended, so the start then sends
                    // StartLivestreamPlayer with the updated providerInfo.
                    if (updateProviderInfo(payload)) {
                        stopLivestreamPlayer()
                        startLivestreamPlayer()
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    // Returns true only when a non-null payload differs from the current one. A null or equal
    // payload returns false and leaves providerInfo untouched. For example, Activated with the
    // payload already held causes no restart.
    private fun updateProviderInfo(payload: MultihostLivestreamProviderPayload?): Boolean {
        payload ?: return false

        if (providerInfo.payload == payload) {
            return false
        }

        providerInfo = providerInfo.copy(payload = payload)

        return true
    }

    private fun observeStreamerEvents() {
        logger.i("${streamable.id} - Subscribing to streamers events")
        activeStreamersRepository
            .activeStreamersFlow
            .onEach { activeStreamers ->
                logger.d("Observing joined streamers activeStreamers: $activeStreamers")
                _activeStreamers.value = activeStreamers
            }
            .launchIn(viewModelScope)
    }

    // Repeated equal emissions are dropped before the collector object handles them.
    private fun observeUpdateProductsEvents() {
        viewModelScope.launch {
            logger.i("${streamable.id} - Subscribing livestream update products changes")
            updateProductEventsRepository
                .updateProductsEventsFlow
                .distinctUntilChanged()
                .collect(LiveViewModelObserveUpdateProductsEventsClosure1x1(this@LiveViewModel))
        }
    }

    // Each event type maps to exactly one handler below. The when covers all three types, so
    // adding a new event type must add a branch here.
    private fun observeDisabledProductEvents() {
        soldOutProductEventsRepository
            .soldOutProductEventFlow
            .distinctUntilChanged()
            .onEach { soldOutEvent ->
                when (soldOutEvent)  {
                    is SoldOutProductEvent.SingleProduct.Disabled -> handleDisableProduct(soldOutEvent)
                    is SoldOutProductEvent.SingleProduct.Enabled -> handleEnableProduct(soldOutEvent)
                    is SoldOutProductEvent.Reset -> handleResetDisabledProduct(soldOutEvent)
                }

            }
            .launchIn(viewModelScope)
    }

    // Matches the product's internalId against the event's product id. Every matching entry is
    // marked disabled, and if nothing matches the list keeps equal content.
    private fun handleDisableProduct(disabledProductEvent: SoldOutProductEvent.SingleProduct.Disabled) {
        products.update { currentProducts ->
            currentProducts.map { product ->
                if (product.internalId == disabledProductEvent.product.id) {
                    product.copy(isDisabled = true)
                } else {
                    product
                }
            }
        }
    }

    // The mirror of handleDisableProduct: matching entries get isDisabled set to false, and all
    // others keep their current flag.
    private fun handleEnableProduct(enabledProductEvent: SoldOutProductEvent.SingleProduct.Enabled) {
        products.update { currentProducts ->
            currentProducts.map { product ->
                if (product.internalId == enabledProductEvent.product.id) {
                    product.copy(isDisabled = false)
                } else {
                    product
                }
            }
        }
    }

    // Recomputes the flag for every product from the event's list, so earlier single events are
    // overwritten. For example, products A, B, C with disabledProducts [B] give A false, B true, C
    // false; an empty list re-enables all of them.
    private fun handleResetDisabledProduct(resetDisabledProduct: SoldOutProductEvent.Reset) {
        products.update { currentProducts ->
            currentProducts.map { product ->
                product.copy(
                    isDisabled = resetDisabledProduct.disabledProducts.any { disabledProduct ->
                        disabledProduct.id == product.internalId
                    }
                )
            }
        }
    }

    // Every emission is passed to the collector object. No distinctUntilChanged is applied here,
    // unlike the other product flows.
    private fun observeHighlightedProductEvents() {
        viewModelScope.launch {
            logger.i("${streamable.id} - Subscribing to highlight product events")
            highlightProductEventsRepository
                .highlightProductEventsFlow
                .collect(LiveViewModelObserveHighlightedProductEventsClosure1x1(this@LiveViewModel))
        }
    }

    // Each emission of the visible element id leads to a start or a stop. A different page
    // becoming visible therefore stops this one.
    private fun observeVisibilityChanges() {
        playerSharedViewModel.visibleElementId
            .onEach { visibleElementId ->
                val isObservedStreamableVisible = streamable.id == visibleElementId
                onVisibilityChanged(isObservedStreamableVisible)
            }
            .launchIn(viewModelScope)
    }

    // collectLatest cancels the handling of the previous network value when a new one arrives, so
    // only the latest availability is fully processed.
    private fun observerConnectionChanges() {
        viewModelScope.launch {
            networkMonitor.networkAvailableStateFlow.collectLatest(LiveViewModelObserverConnectionChangesClosure1x1(this@LiveViewModel))
        }
    }

    // A stop is sent on every non-visible emission, even when the state is already Ended.
    private fun onVisibilityChanged(isVisible: Boolean) {
        logger.i("${streamable.id} - Visibility changed: $isVisible")
        val shouldStartLivestreamPlayer = isVisible && shouldResumeIfStoryBlock()
        if (shouldStartLivestreamPlayer) {
            startLivestreamPlayer()
        } else {
            stopLivestreamPlayer()
        }
    }

    // Returns false only when the story block is both fullscreen and in its compact view. Any
    // other combination of the two flags allows a resume.
    private fun shouldResumeIfStoryBlock(): Boolean {
        return !storyBlockObservable.isInFullscreen || !storyBlockCompactStateProvider.isInCompactStoryBlockView
    }

    // Reached only from onCleared; the repository is destroyed, not paused.
    private fun stopUsernameObserving() {
        logger.i("Stop observing username changes")
        usernameRepository.destroy()
    }

    // Acts only from Ended, Failed or Loading, moving to Loading and keeping interactionState.
    // Live states are returned unchanged, so a running stream is never restarted through this
    // path. The reload flag is passed unchanged to the view layer in the action.
    internal fun startLivestreamPlayer(
        reload: Boolean = false
    ) {
        state.update { state ->
            when (state) {
                is State.Ended,
                is State.Failed,
                is State.Loading -> {
                    // Covers returning from Ended inside a fullscreen story block when the viewer
                    // had already entered. Joining is reported again there, matching the UserLeft
                    // that stopLivestreamPlayer reports for an entered viewer.
                    if (storyBlockObservable.isStoryBlock &&
                        storyBlockObservable.isInFullscreen &&
                        state is State.Ended &&
                        isEntered()
                    ) {
                        trackLivestreamEvent(LivestreamEvent.StartActiveWatch)
                        hostAppAnalyticsReporter.report(LivestreamAnalyticEvent.UserJoined(videoInfo))
                    }
                    sendUiAction(LiveUiAction.StartLivestreamPlayer(providerInfo, reload))
                    State.Loading(interactionState = state.interactionState)
                }

                is State.Live.NotEntered,
                is State.Live.Entered -> return@update state
            }
        }
    }

    // The state is read before the update below overwrites it with Ended, so the leave reports are
    // sent only when the viewer was in Live.Entered. Tracking is stopped, the stop action is sent
    // and the state becomes Ended whatever the previous state was.
    private fun stopLivestreamPlayer() {
        val currentState = state.value
        if (currentState is State.Live.Entered) {
            // Only a viewer who entered the livestream is reported as leaving it
            reportDisconnect(graceful = true)
            hostAppAnalyticsReporter.report(LivestreamAnalyticEvent.UserLeft(videoInfo))
        }
        progressTracker.stopTracking()
        sendUiAction(LiveUiAction.StopLivestreamPlayer)
        state.update { state ->
            State.Ended(interactionState = state.interactionState)
        }

    }

    // Both checks must pass: this embed instance must be fullscreen, and this streamable must be
    // marked entered in the shared controller.
    private fun isEntered(): Boolean = fullscreenStateHolder.isFullscreen(embedInstanceId) &&
            storyBlockEnteredLivestreamsController.isEntered(streamable.id)

    internal fun isStoryBlockCompactView(): Boolean {
        return storyBlockCompactStateProvider.isInCompactStoryBlockView
    }

    // The exit is marked and username observation ends first. stopLivestreamPlayer then runs while
    // the state is still current, so an entered viewer's leave is reported before the WebSocket
    // disconnect. The disconnect result is only logged.
    override fun onCleared() {
        storyBlockEnteredLivestreamsController.onLivestreamExited(streamable.id)
        stopUsernameObserving()
        stopLivestreamPlayer()
        val disconnectResult = livestreamWebSocketController.disconnect()
        when (disconnectResult) {
            LivestreamWebSocketDisconnectResult.Success -> {
                logger.d("${streamable.id} - Livestream WebSocket disconnected")
            }

            LivestreamWebSocketDisconnectResult.Failure.NoConnection -> {
                logger.w("${streamable.id} - No connection to disconnect livestream WebSocket")
            }
        }
        progressTracker.stopTracking()
        super.onCleared()
    }

    // Each call launches a new set of collectors in viewModelScope, and none of them is cancelled
    // before the scope ends.
    fun onViewCreated() {
        logger.i("${streamable.id} - onViewCreated")
        observeStatusEvents()
        observeUpdateProductsEvents()
        observeStreamerEvents()
        observeDisabledProductEvents()
        observeHighlightedProductEvents()
        observeVisibilityChanges()
        observeLiveCaptionChanges()
        observeSharedViewModelActions()
        observePolls()
        observeQuestions()
        // Locks or unlocks pager swiping on every state change
        state.onEach(LiveViewModelOnViewCreatedClosure(this))
            .launchIn(viewModelScope)
        // The check uses the streamable's original products, but the action carries
        // products.value, which may already include sold-out changes.
        if (streamable.products.isNotEmpty()) {
            sendUiAction(LiveUiAction.PrepareShopping(products.value))
        }
        connectWebSocket()
        observerConnectionChanges()
        viewModelScope.launch {
            products.collect(LiveViewModelOnViewCreatedClosure2x1(this@LiveViewModel))
        }
    }

    fun onMoreClicked() {
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnMoreClicked(streamable))
    }

    fun onPreviousClicked() {
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnPrevClicked(streamable.toPlayable(), playId))
    }

    fun onNextClicked() {
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnNextClicked(streamable.toPlayable(), playId))
    }

    fun onCloseClicked() {
        playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnCloseClicked)
    }

    // Entering is recorded, engagement is tracked and progress tracking starts before any state
    // check, so these happen even if the state cannot change. A compact story block only forwards
    // an event and stops there.
    fun onEnterLivestreamClicked() {
        storyBlockEnteredLivestreamsController.onLivestreamEntered(streamable.id)
        eventTracker.track(
            TrackingEvent.PlaybackEvent.OnUserEngagedWithIntractableVideo(
                playable = streamable.toPlayable(),
                playId = playId,
            )
        )
        viewModelScope.launch {
            progressTracker.startTracking(streamable)
        }

        if (isStoryBlockCompactView()) {
            playerSharedViewModel.onEvent(PlayerSharedViewModel.UiEvent.OnEnterLivestreamInCompactStoryBlock)
            return
        }

        // The bare return exits onEnterLivestreamClicked itself, since update is inline. Any state
        // other than Live.NotEntered therefore skips shopping hydration and the join reports
        // below.
        state.update { state ->
            when (state) {
                is State.Failed,
                is State.Loading,
                is State.Ended,
                is State.Live.Entered -> return

                is State.Live.NotEntered -> {
                    state.copyAsEntered(subtitleHelper.subtitleStateFlow.value.isLiveCaptionOn)
                }
            }
        }

        // Hydration is requested only once the state has actually become Entered and there are
        // products to show.
        if (products.value.isNotEmpty()) {
            sendUiAction(LiveUiAction.RequestShoppingHydration)
        }

        trackLivestreamEvent(LivestreamEvent.StartActiveWatch)
        hostAppAnalyticsReporter.report(LivestreamAnalyticEvent.UserJoined(videoInfo))
    }

    // A state that is already Live returns from the whole function, so reportConnection is
    // skipped. Otherwise the new Live state depends on isEntered. Only the Entered branch starts
    // progress tracking and picks up the current caption flag. Both branches record the
    // compact-view flag at this moment.
    fun onLivestreamStarted() {
        state.update { state ->
            when (state) {
                is State.Live.NotEntered,
                is State.Live.Entered -> return
                is State.Ended,
                is State.Failed,
                is State.Loading -> {
                    val newState = if (isEntered()) {
                        viewModelScope.launch {
                            progressTracker.startTracking(streamable)
                        }
                        State.Live.Entered(
                            interactionState = state.interactionState,
                            isLiveCaptionOn = subtitleHelper.subtitleStateFlow.value.isLiveCaptionOn,
                            isInCollapsedStoryBlock = isStoryBlockCompactView()
                        )
                    } else {
                        State.Live.NotEntered(
                            interactionState = state.interactionState,
                            isInCollapsedStoryBlock = isStoryBlockCompactView()
                        )
                    }
                    return@update newState
                }
            }
        }

        reportConnection()
    }

    // Hiding clears the interaction only when POLL is the current one, so a hidden poll cannot
    // wipe a visible question. Showing always sets POLL, replacing QUESTION. For example, QUESTION
    // with visible=false stays QUESTION, and QUESTION with visible=true becomes POLL.
    fun onPollVisibilityChanged(visible: Boolean) {
        state.update { state ->
            when {
                !visible &&
                        state.interactionState != InteractionState.POLL -> return@update state

                else -> {
                    val newInteractionState = if (visible) {
                        InteractionState.POLL
                    } else {
                        InteractionState.NONE
                    }
                    // Each state type is its own data class, so copy must be called per type; the
                    // variant and its other fields are kept.
                    when (state) {
                        is State.Loading -> state.copy(interactionState = newInteractionState)
                        is State.Ended -> state.copy(interactionState = newInteractionState)
                        is State.Failed -> state.copy(interactionState = newInteractionState)
                        is State.Live.NotEntered -> state.copy(interactionState = newInteractionState)
                        is State.Live.Entered -> state.copy(interactionState = newInteractionState)
                    }
                }
            }
        }
    }

    fun onPollInteractionAnswered(selectedOption: String) {
        eventTracker.track(
            TrackingEvent.Interactions.SubmitPollResponse(
                playable = streamable.toPlayable(),
                playId = playId,
                interactionsResponse = selectedOption,
                livestreamPayload = getLivestreamTrackingPayload(),
            )
        )
    }

    // Mirrors onPollVisibilityChanged with QUESTION. Showing a question replaces a poll, and
    // hiding clears only a question.
    fun onQuestionVisibilityChanged(visible: Boolean) {
        state.update { state ->
            when {
                !visible &&
                        state.interactionState != InteractionState.QUESTION -> return@update state

                else -> {
                    val newInteractionState = if (visible) {
                        InteractionState.QUESTION
                    } else {
                        InteractionState.NONE
                    }
                    when (state) {
                        is State.Loading -> state.copy(interactionState = newInteractionState)
                        is State.Ended -> state.copy(interactionState = newInteractionState)
                        is State.Failed -> state.copy(interactionState = newInteractionState)
                        is State.Live.NotEntered -> state.copy(interactionState = newInteractionState)
                        is State.Live.Entered -> state.copy(interactionState = newInteractionState)
                    }
                }
            }
        }
    }

    fun onQuestionInteractionAnswered() {
        eventTracker.track(
            TrackingEvent.Interactions.SubmitQuestionResponse(
                playable = streamable.toPlayable(),
                playId = playId,
                livestreamPayload = getLivestreamTrackingPayload(),
            )
        )
    }

    // Becomes Failed from any state, keeping interactionState, and reports a disconnect that was
    // not user-triggered.
    fun onLivestreamStartFailed(joinChannelResult: LivestreamJoinChannelResult) {
        logger.w("Unable to join channel! $joinChannelResult")
        state.update { state -> State.Failed(interactionState = state.interactionState) }
        reportDisconnect(graceful = false)
    }

    // Uses the same rule as onVisibilityChanged but only ever starts. When this page is not the
    // visible one, nothing happens.
    fun onStart() {
        val visibleElementId = playerSharedViewModel.visibleElementId.value
        val shouldStartLivestreamPlayer = streamable.id == visibleElementId && shouldResumeIfStoryBlock()
        if (shouldStartLivestreamPlayer) {
            startLivestreamPlayer()
        }
    }

    fun onStopped() {
        stopLivestreamPlayer()
    }

    // Mapping happens inside ShoppingEventsMapper.run so that its toTrackingEvent extension is in
    // scope. The payload carries the current highlighted items and elapsed time.
    fun onShoppingEvent(event: ShoppingEvent, feedElement: FeedElement) {
        val trackingEvent = ShoppingEventsMapper.run { event.toTrackingEvent(
            feedElement = feedElement,
            playId = playId,
            feedElementPayload = getLivestreamTrackingPayload(),
        ) }
        eventTracker.track(trackingEvent)
    }

    // The shopping overlay can open only in Live.Entered; clicks in other states are ignored.
    fun onShoppingBagClicked() {
        when (state.value) {
            is State.Loading,
            is State.Ended,
            is State.Failed,
            is State.Live.NotEntered -> return
            is State.Live.Entered -> sendUiAction(LiveUiAction.ShowShoppingOverlay)
        }
    }

    // In any state other than Live.Entered the function returns before tracking, so only entered
    // viewers' clicks are tracked. There, the click is tracked even when the product is
    // unavailable and no details are shown.
    fun onHighlightedProductClicked(product: Product) {
        when (state.value) {
            is State.Loading,
            is State.Ended,
            is State.Failed,
            is State.Live.NotEntered -> return

            is State.Live.Entered -> {
                if (product.isAvailable()) {
                    sendUiAction(LiveUiAction.ShowShoppingProductDetails(product))
                }
            }
        }
        trackLivestreamEvent(
            LivestreamEvent.ClickedHighlightedProduct(
                businessStoreId = product.businessStore.id,
                currencyCode = product.currency
            )
        )
    }

    // The Entered state is rebuilt with only chatState changed. Every other state is returned
    // unchanged, so focus changes before entering are not kept.
    fun onChatInputFocusChanged(isFocused: Boolean) {
        val chatState =
            if (isFocused) State.Live.Entered.ChatState.FOCUSED else State.Live.Entered.ChatState.NOT_FOCUSED
        state.update { state ->
            when (state) {
                is State.Loading,
                is State.Ended,
                is State.Failed,
                is State.Live.NotEntered -> return@update state
                is State.Live.Entered ->
                    State.Live.Entered(
                        interactionState = state.interactionState,
                        isLiveCaptionOn = state.isLiveCaptionOn,
                        chatState = chatState,
                        isInCollapsedStoryBlock = state.isInCollapsedStoryBlock
                    )
            }
        }
    }

    fun onChatMessageSent() {
        trackLivestreamEvent(LivestreamEvent.SendChat)
    }

    fun onHeartSent() {
        trackLivestreamEvent(LivestreamEvent.SendHeart)
    }

    // Sent only from onLivestreamStarted after a non-live state was replaced. The provider string
    // is the lowercased name of providerInfo's name value, and the elapsed time is always 0.
    private fun reportConnection() {
        qosReporter.report(
            WebSocketConnected(
                phoenixSdkVersion = "",
                elapsedTimeInMillis = 0,
                isActive = true,
                liveStreamStatus = QosLivestreamStatus.ACTIVE,
                liveStreamId = streamable.id,
                provider = providerInfo.name.name.lowercase(),
                "6.12.2"
            )
        )
    }

    // userTriggered comes from graceful: it is true when an entered viewer's player is stopped and
    // false when starting fails.
    private fun reportDisconnect(graceful: Boolean) {
        qosReporter.report(
            WebSocketDisconnected(
                phoenixSdkVersion = "1.0.1",
                userTriggered = graceful,
                elapsedTimeInMillis = 0,
                isActive = false,
                liveStreamStatus = QosLivestreamStatus.IDLE,
                liveStreamId = streamable.id,
                provider = providerInfo.name.name.lowercase(),
                "6.12.2"
            )
        )
    }

    // The payload is built at the moment of tracking, so it reflects the highlighted items and
    // elapsed live time at that point.
    private fun trackLivestreamEvent(event: LivestreamEvent) {
        val livestreamTrackingPayload = getLivestreamTrackingPayload()
        eventTracker.track(LivestreamEventsMapper.toTrackingEvent(event, playId, livestreamTrackingPayload))
    }

    /**
     * Retrieves the current livestream tracking payload.
     *
     * This payload contains data important for tracking the livestream, including current products, poll, and question and elapsed time.
     *
     * @return A Map containing the livestream tracking payload.
     */
    private fun getLivestreamTrackingPayload(): Map<String, Any> {
        val elapsedTimeInSeconds = getElapsedTime()

        // isActive is passed as true for every event, whatever the current state.
        return livestreamEventPayloadBuilder.build(
            streamable = streamable,
            elapsedTime = elapsedTimeInSeconds,
            isActive = true,
            highlightedProducts = highlightedProducts,
            launchedPoll = highlightedPoll,
            launchedQuestion = highlightedQuestion,
        )
    }

    // With the video elapsed time fixed at 0, the result is the full live duration in
    // milliseconds, handed to timeHelper for conversion.
    private fun getElapsedTime(): Double {
        val liveDurationInMillis = getLiveDuration()
        val videoElapsedTime = 0

        return timeHelper.millisToSecondsAndMicrosecondsPrecision(liveDurationInMillis - videoElapsedTime)
    }

    // Returns 0 when startedAtStr is null or cannot be parsed. Otherwise it is now minus start:
    // for example, a start at 1,000,000 ms and now 1,090,500 ms give 90,500. No clamping is
    // applied, so a start later than now yields a negative value.
    private fun getLiveDuration(): Long {
        var liveDurationInMillis = 0L
        streamable.startedAtStr?.let {
            val livestreamStartDate = timeHelper.parseUTCDate(it)
            livestreamStartDate?.let {
                val nowInMillis = timeHelper.currentTime()
                liveDurationInMillis = nowInMillis - livestreamStartDate.time
            }
        }

        return liveDurationInMillis
    }

    // Every state carries interactionState, and each transition in the view model copies it
    // across, so an open poll or question survives loading, ending and failing.
    sealed interface State {

        val interactionState: InteractionState

        /**
         * Ended maps to the all-default LiveUiState, which hides even the badge; every other state
         * passes isBadgeVisible on.
         */
        fun toLiveUiState(isBadgeVisible: Boolean, products: List<Product>): LiveUiState {
            return when (this) {
                is Ended -> LiveUiState()

                is Failed -> LiveUiState(
                    isErrorVisible = true,
                    isBadgeVisible = isBadgeVisible,
                )

                is Loading -> LiveUiState(
                    isLoaderVisible = true,
                    isBadgeVisible = isBadgeVisible,
                )

                is Live.Entered -> {
                    // The value is true only with no open poll or question and outside a collapsed
                    // story block. For example, POLL gives false, and NONE with
                    // isInCollapsedStoryBlock false gives true.
                    val interactionVisibility = when (interactionState) {
                        InteractionState.NONE -> !isInCollapsedStoryBlock
                        InteractionState.POLL,
                        InteractionState.QUESTION -> false
                    }

                    val isKeyboardFocused = chatState == Live.Entered.ChatState.FOCUSED
                    // These arguments are positional in LiveUiState's parameter order, so
                    // reordering its constructor parameters silently changes what each value
                    // means. With NONE, not collapsed and chat focused, the keyboard term is true
                    // and the term after it is false.
                    LiveUiState(
                        false,
                        false,
                        false,
                        true,
                        true,
                        true,
                        true,
                        true,
                        interactionVisibility,
                        interactionVisibility,
                        interactionVisibility,
                        isKeyboardFocused && interactionVisibility,
                        isKeyboardFocused.not() && !isInCollapsedStoryBlock,
                        interactionVisibility,
                        products.isNotEmpty(),
                        true,
                        true,
                        isInCollapsedStoryBlock,
                        true,
                        isLiveCaptionOn,
                        isBadgeVisible,
                    )
                }

                is Live.NotEntered -> LiveUiState(
                    isEnterBtnVisible = true,
                    isBadgeVisible = isBadgeVisible,
                )
            }
        }

        /**
         * The default lets State.Loading() serve as the initial state with no interaction.
         */
        data class Loading(override val interactionState: InteractionState = InteractionState.NONE) : State
        data class Failed(override val interactionState: InteractionState) : State
        data class Ended(override val interactionState: InteractionState) : State

        sealed interface Live : State {
            /**
             * Only this state carries the caption flag and chat focus. chatState defaults to
             * NOT_FOCUSED whenever Entered is built without it.
             */
            data class Entered(
                override val interactionState: InteractionState = InteractionState.NONE,
                val isLiveCaptionOn: Boolean,
                val chatState: ChatState = ChatState.NOT_FOCUSED,
                override val isInCollapsedStoryBlock: Boolean
            ) : Live {

                enum class ChatState {
                    NOT_FOCUSED,
                    FOCUSED
                }
            }

            /**
             * copyAsEntered keeps interactionState and the collapse flag, sets the caption flag
             * from its argument and leaves chatState at its default.
             */
            data class NotEntered(
                override val interactionState: InteractionState = InteractionState.NONE,
                override val isInCollapsedStoryBlock: Boolean = true,
            ) : Live {
                fun copyAsEntered(isLiveCaptionOn: Boolean): Entered {
                    return Entered(
                        interactionState = interactionState,
                        isLiveCaptionOn = isLiveCaptionOn,
                        isInCollapsedStoryBlock = isInCollapsedStoryBlock
                    )
                }
            }

            /**
             * Declared on Live, so both Live variants must override it; it is set from
             * isStoryBlockCompactView when onLivestreamStarted builds the state.
             */
            val isInCollapsedStoryBlock: Boolean
        }
    }

    // Only one interaction is held at a time, so showing a poll and then a question leaves
    // QUESTION as the current value.
    enum class InteractionState {
        NONE,
        POLL,
        QUESTION
    }
}
