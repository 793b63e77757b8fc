/*
 * Drives replay playback of one streamable by turning UI events into player commands and tracking
 * calls. The view calls onEvent, the handlers update local state (position, visibility,
 * shopping-open flag, disabled product ids), and commands go out as Action values on actionFlow
 * through sendAction. Tracking calls for shopping, replay and active-watch events share a payload
 * built on each access from the current position and highlighted product. Loading the UI starts
 * the cache load and the highlight subscription, and prepares shopping products only after
 * disabled entity ids are fetched. PiP state is collected for the whole life of the view model
 * from init.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamProduct
import com.zendevia.common.product.Product
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.player.common.Playable
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetailResult
import com.zendevia.player.pager.livestreamplayer.internal.eventtracking.LivestreamEventPayloadBuilder
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.replay.analytics.ReplayEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.analytics.ReplayEventsMapper.toTrackingEvent
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.LoadReplayCachesUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ProceedReplayEventsPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ResetReplayEventsToPositionUseCase
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository
import com.zendevia.shopping.ShoppingEvent
import com.zendevia.shopping.ShoppingEventsMapper.toTrackingEvent
import com.zendevia.shopping.view.ProductKeyMoment
import com.zendevia.uikit.toPlayable
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

internal class ReplayViewModel(
    internal val embedInstanceId: String,
    private val playId: String,
    private val streamable: Streamable,
    private val loadReplayCachesUseCase: LoadReplayCachesUseCase,
    private val proceedReplayEventsPositionUseCase: ProceedReplayEventsPositionUseCase,
    private val resetReplayEventsToPositionUseCase: ResetReplayEventsToPositionUseCase,
    private val highlightProductEventsRepository: HighlightProductEventsRepository,
    private val logger: LivestreamLogger,
    private val eventTracker: EventTracker,
    private val livestreamEventPayloadBuilder: LivestreamEventPayloadBuilder,
    private val timeHelper: TimeHelper,
    internal val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    private val storyBlockObservable: StoryBlockObservable,
    private val detailsRepository: LivestreamDetailsRepository,
    private val fullscreenStateHolder: FullscreenStateHolder,
    internal val pipObservable: PipObservable,
) : ViewModel() {

    /**
     * Commands the view receives by collecting actionFlow.
     */
    interface Action {
        /**
         * skipsTo is taken from streamable.replay and is null when the streamable has no replay.
         */
        data class Prepare(
            val playable: Playable,
            val playWhenReady: Boolean,
            val skipsTo: Int?
        ) : Action

        /**
         * Sent by a product key moment callback right after CloseShopping, with the moment's
         * startOffset converted to Int.
         */
        data class PlayWithSkipsTo(val skipsTo: Int) : Action

        object Play : Action
        object Reset : Action
        object Pause : Action
        object CloseShopping : Action
        object OpenShopping : Action
        data class OpenProduct(val product: Product) : Action
        data class PrepareShopping(
            val products: List<Product>,
            val productKeyMoments: List<ProductKeyMoment>
        ) : Action

        /**
         * Sent each time the view becomes visible while the streamable has products.
         */
        object RequestHydration : Action
    }

    /**
     * Inputs accepted by onEvent; each one is routed to a single handler or assignment.
     */
    interface UiEvent {
        object OnUiLoaded : UiEvent
        object OnUiPaused : UiEvent
        object OnUiStopped : UiEvent
        data class OnUiVisibilityChanged(val isVisible: Boolean) : UiEvent
        /**
         * wasPlayingBeforeOnPause defaults to true, so callers that omit it allow Play to be sent.
         */
        data class OnUiResumed(
            val isVisible: Boolean,
            val wasPlayingBeforeOnPause: Boolean = true
        ) : UiEvent

        class OnShoppingEvent(
            val shoppingEvent: ShoppingEvent,
            val feedElement: FeedElement
        ) : UiEvent

        /**
         * Proceed and Reset both store newPosition first; they differ only in which replay use
         * case receives it.
         */
        data class OnProceedReplayEventPosition(val newPosition: Long) : UiEvent
        data class OnResetToReplayEventPosition(val newPosition: Long) : UiEvent
        data class OnHighlightProductClicked(val product: Product) : UiEvent
        object OnShoppingBagClicked : UiEvent
        object OnShoppingClosed : UiEvent
        object OnShoppingOpened : UiEvent
    }

    /**
     * Changed only by OnShoppingOpened and OnShoppingClosed; while true, resume and visibility
     * changes send no Prepare or Play.
     */
    private var isShoppingOpen: Boolean = false
    /**
     * Keeps StartActiveWatch to one report per visible period; cleared when the UI stops or the
     * view is hidden.
     */
    private var isActiveWatchReported: Boolean = false

    private val _actionFlow = SingleEventFlow<Action>()
    val actionFlow = _actionFlow as SharedFlow<Action> // safe cast

    /**
     * Last position passed by a Proceed or Reset event; it feeds elapsedTime in every tracking
     * payload.
     */
    private var currentPosition = 0L

    /**
     * Sent in payloads as a one-item highlightedProducts list, or as an empty list when null.
     */
    internal var highlightProduct: LivestreamProduct? = null

    /**
     * Read by handleUiLoaded to decide whether to send Prepare at once.
     */
    internal var isVisible: Boolean = false
    internal var wasInPip = false

    /**
     * Filled from the livestream details; highlighted products whose internalId is here ignore
     * clicks and are flagged disabled in PrepareShopping.
     */
    private val disabledEntityIds: MutableSet<String> = mutableSetOf()

    init {
        viewModelScope.launch {
            pipObservable.isInPipModeStateFlow()
                .collect(ReplayViewModelClosure1x1(this@ReplayViewModel))
        }
    }

    /**
     * A getter, not a stored value, so each tracking call sees the current position and highlight;
     * isActive is always false and no poll or question is attached.
     */
    private val replayTrackingPayload get() = livestreamEventPayloadBuilder.build(
        streamable = streamable,
        elapsedTime = timeHelper.millisToSecondsAndMicrosecondsPrecision(
            currentPosition
        ),
        isActive = false,
        highlightedProducts = highlightProduct?.let { listOf(it) } ?: emptyList(),
        launchedPoll = null,
        launchedQuestion = null
    )

    private fun handleHighlightedProductClicked(product: Product) {
        if (disabledEntityIds.contains(product.internalId)) return
        sendAction(Action.OpenProduct(product))
    }

    /**
     * The position is stored before the use case runs, so a payload built right after this call
     * already uses the new value.
     */
    private fun handleProceedReplayEventPosition(newPosition: Long) {
        currentPosition = newPosition
        viewModelScope.launch {
            proceedReplayEventsPositionUseCase(newPosition)
        }
    }

    private fun handleResetToReplayEventPosition(newPosition: Long) {
        currentPosition = newPosition
        viewModelScope.launch {
            resetReplayEventsToPositionUseCase(newPosition)
        }
    }

    private fun handleShoppingEvent(
        event: ShoppingEvent,
        feedElement: FeedElement
    ) {
        val trackingEvent = event.toTrackingEvent(
            feedElement = feedElement,
            playId = playId,
            feedElementPayload = replayTrackingPayload
        )
        eventTracker.track(trackingEvent)
    }

    /**
     * The cache load and the highlight subscription run in order in one coroutine; a failed load
     * is only logged and the subscription still starts. Prepare does not wait for the cache load
     * and is sent here only if the view is already visible.
     */
    private fun handleUiLoaded() {
        viewModelScope.launch {
            val result = loadReplayCachesUseCase()
            if (result is LoadReplayCachesUseCase.Result.Failed) {
                logger.w("Error initializing replay repositories", throwable = result.throwable)
            }
            observeHighlightedProductEvents()
        }
        if (isVisible) {
            sendAction(
                Action.Prepare(
                    playable = streamable.toPlayable(),
                    playWhenReady = true,
                    skipsTo = streamable.replay?.skipsTo
                )
            )
        }

        // Each key moment callback closes shopping and then seeks to the moment's start offset.
        if (streamable.products.isNotEmpty()) {
            val productKeyMoments = streamable.keyMoments.map {
                ProductKeyMoment(it.product) {
                    sendAction(Action.CloseShopping)
                    sendAction(Action.PlayWithSkipsTo(it.startOffset.toInt()))
                }
            }

            // If the details call does not return Success, no ids are added; with an empty set
            // every product is prepared with isDisabled false. Ids collect across repeated loads,
            // and because this is a set, duplicates have no effect.
            viewModelScope.launch { // load disabled entities before preparing the shopping products
                detailsRepository.getLivestreamDetail(streamable.id).let { result ->
                    if (result is LivestreamDetailResult.Success) {
                        disabledEntityIds.addAll(result.livestreamDetail.disabledEntities.map { it.entityId })
                    }
                }

                sendAction(
                    Action.PrepareShopping(
                        products = streamable.products.updateIsDisabled(),
                        productKeyMoments = productKeyMoments
                    )
                )

            }
        }
    }

    private fun handleUiPaused() {
        sendAction(Action.Pause)
    }

    /**
     * Uses the isVisible passed with the event, not the field. Play is sent only when the view is
     * visible, shopping is closed, shouldResumeIfStoryBlock is true and playback was running
     * before the pause.
     */
    private fun handleUiResumed(
        isVisible: Boolean,
        wasPlayingBeforeOnPause: Boolean
    ) {
        if (isVisible && !isShoppingOpen) {
            if (shouldResumeIfStoryBlock() && wasPlayingBeforeOnPause) {
                // resume the replay if ui resumed while the view is visible
                // and story-block will not move to compact mode when resumed
                sendAction(Action.Play)
            }
        }
    }

    /**
     * Clearing the flag lets the next visible period report StartActiveWatch again.
     */
    private fun handleUiStopped() {
        isActiveWatchReported = false
        sendAction(Action.Pause)
    }

    /**
     * Showing the view requests hydration, prepares playback and tries to report active watch.
     * Hiding it pauses, then resets, and clears the report flag.
     */
    private fun handleUiVisibilityChanged(isVisible: Boolean) {
        this.isVisible = isVisible
        if (isVisible && streamable.products.isNotEmpty()) {
            sendAction(Action.RequestHydration)
        }
        if (isVisible) {
            if (!isShoppingOpen && shouldResumeIfStoryBlock()) {
                sendAction(
                    Action.Prepare(
                        playable = streamable.toPlayable(),
                        playWhenReady = true,
                        skipsTo = streamable.replay?.skipsTo
                    )
                )
                trackActiveWatch()
            }
        } else {
            isActiveWatchReported = false
            sendAction(Action.Pause)
            sendAction(Action.Reset)
        }
    }

    /**
     * Runs in its own coroutine because collect suspends as long as the flow stays active; this
     * lets the loading coroutine in handleUiLoaded finish.
     */
    private fun observeHighlightedProductEvents() {
        viewModelScope.launch {
            logger.i("${streamable.id} - Subscribing to highlight product events")

            highlightProductEventsRepository.highlightProductEventsFlow.collect(
                ReplayViewModelObserveHighlightedProductEventsClosure1x1(this@ReplayViewModel)
            )
        }
    }

    /**
     * Each action is emitted from its own coroutine, so callers never suspend; yield lets the
     * current caller continue before the emit.
     */
    internal fun sendAction(action: Action) {
        viewModelScope.launch {
            yield()
            _actionFlow.emit(action)
        }
    }

    fun onEvent(event: UiEvent) {
        when (event) {
            is UiEvent.OnUiLoaded -> handleUiLoaded()
            is UiEvent.OnUiPaused -> handleUiPaused()
            is UiEvent.OnUiStopped -> handleUiStopped()
            is UiEvent.OnUiResumed -> handleUiResumed(
                event.isVisible,
                event.wasPlayingBeforeOnPause
            )

            is UiEvent.OnUiVisibilityChanged -> handleUiVisibilityChanged(event.isVisible)
            is UiEvent.OnProceedReplayEventPosition -> handleProceedReplayEventPosition(event.newPosition)
            is UiEvent.OnHighlightProductClicked -> handleHighlightedProductClicked(event.product)
            UiEvent.OnShoppingBagClicked -> sendAction(Action.OpenShopping)
            is UiEvent.OnResetToReplayEventPosition -> handleResetToReplayEventPosition(event.newPosition)
            UiEvent.OnShoppingClosed -> isShoppingOpen = false
            UiEvent.OnShoppingOpened -> isShoppingOpen = true
            is UiEvent.OnShoppingEvent -> handleShoppingEvent(event.shoppingEvent, event.feedElement)
        }
    }

    /**
     * Maps a replay analytics event to a tracking event, using the same payload as shopping
     * events.
     */
    fun onReplayEvent(event: ReplayEvent) {
        val trackingEvent = event.toTrackingEvent(playId, replayTrackingPayload)
        eventTracker.track(trackingEvent)
    }

    /**
     * Returns true if we need to resume replay playback. This function checks
     * if the story block is not in fullscreen mode or in fullscreen mode but
     * not in compact view.
     *
     * @return true if we need to resume replay playback, false otherwise.
     */
    private fun shouldResumeIfStoryBlock(): Boolean {
        // Returns false only when the story block is both fullscreen and compact. For example,
        // fullscreen true and compact true give false, while fullscreen true and compact false
        // give true.
        val isStoryBlockInFullscreen: Boolean = storyBlockObservable.isInFullscreen
        return !isStoryBlockInFullscreen || !storyBlockCompactStateProvider.isInCompactStoryBlockView
    }

    /**
     * Reports only when this embed instance is fullscreen and not in PiP. For example, fullscreen
     * while in PiP sends nothing and leaves the flag false, so a later call can still report.
     */
    internal fun trackActiveWatch() {
        val isFullscreen = fullscreenStateHolder.isFullscreen(embedInstanceId)
        val isInPipMode = pipObservable.isInPipMode(embedInstanceId)

        if (isFullscreen && !isInPipMode && !isActiveWatchReported) {
            eventTracker.track(
                TrackingEvent.VisitorEvent.Livestream.StartActiveWatch(
                    playId = playId,
                    livestreamPayload = replayTrackingPayload
                )
            )
            isActiveWatchReported = true
        }
    }

    /**
     * Copies each product and sets isDisabled from the set. For example, with the set {"a"},
     * products "a" and "b" come back as disabled and enabled.
     */
    private fun List<Product>.updateIsDisabled(): List<Product> =
        map { it.copy(isDisabled = disabledEntityIds.contains(it.internalId)) }
}
