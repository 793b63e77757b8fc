/*
 * Hosts a RecyclerView video feed inside a FrameLayout, with its own DI scope per embed instance,
 * a view model and impression tracking. The constructor reads options from XML attributes and
 * builds a first scope. init() merges any passed options, rebuilds the scope under a fresh embed
 * id, pulls the view model and holders from it, and creates the adapter and layout manager. It
 * then launches collectors on uiScope that push feed items, the current index, the UI state and
 * view model actions into the list, and starts loading. refresh() only acts after init(), and
 * destroy() releases players, trackers and coroutines. Every public entry point first checks that
 * the SDK is initialized and otherwise reports SdkNotInitialized.
 */
package com.zendevia.videofeed

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.doOnAttach
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.SdkStateHolder
import com.zendevia.common.getCurrentLocale
import com.zendevia.common.isTalkbackEnabled
import com.zendevia.common.getUnwrappedContext
import com.zendevia.common.di.ParentScopeHolder
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedLayout
import com.zendevia.common.feed.Video
import com.zendevia.common.locale.LocaleController
import com.zendevia.datatracking.EventTracker
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.lazy.lazyInject
import com.zendevia.di.functions.provide
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwErrorListener
import com.zendevia.error.FwErrorObservable
import com.zendevia.error.sdk.SdkLevelError
import com.zendevia.feed.fullscreen.FullscreenStateHolder
import com.zendevia.imageloading.ImageLoader
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.videoPlayer.VideoPlayerView
import com.zendevia.player.pager.PlayerActivity
import com.zendevia.uikit.FireworkImageView
import com.zendevia.uikit.toPlayable
import com.zendevia.uikit.util.impressions.ItemViewReadyCriterion
import com.zendevia.uikit.util.impressions.RecyclerViewItemsImpressionsTracker
import com.zendevia.uikit.util.impressions.ViewImpressionsTracker
import com.zendevia.videofeed.databinding.FwVideoFeedViewVideoFeedBinding
import com.zendevia.videofeed.internal.AutoplayPlayerManager
import com.zendevia.videofeed.internal.OpenFeedElementAtIndex as OpenFeedElementAction
import com.zendevia.videofeed.internal.UiState
import com.zendevia.videofeed.internal.VideoFeedViewModel
import com.zendevia.videofeed.internal.WindowFocusedAction
import com.zendevia.videofeed.internal.adapters.FeedLoadingAdapter
import com.zendevia.videofeed.internal.adapters.FeedViewHolder
import com.zendevia.videofeed.internal.adapters.GridFeedAdapter
import com.zendevia.videofeed.internal.adapters.HorizontalFeedAdapter
import com.zendevia.videofeed.internal.adapters.VerticalFeedAdapter
import com.zendevia.videofeed.internal.common.LastItemScrollListener
import com.zendevia.videofeed.internal.decoration.EdgeSpacingDecoration
import com.zendevia.videofeed.internal.decoration.HorizontalPagerTouchListener
import com.zendevia.videofeed.internal.di.VideoFeedScope
import com.zendevia.videofeed.internal.layoutmanagerwrappers.GridLayoutManagerWrapper
import com.zendevia.videofeed.internal.layoutmanagerwrappers.LinearLayoutManagerWrapper
import com.zendevia.videofeed.internal.log.VideoFeedLogger
import com.zendevia.videofeed.options.ViewOptionsAttributesMapper
import com.zendevia.videofeed.options.ViewOptionsMerger
import com.zendevia.viewoptions.LayoutOption
import com.zendevia.viewoptions.ViewOptions
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * [VideoFeedController] view that displays a video feed.
 *
 * Feed options are read from the xml attributes and can be merged with a [ViewOptions] object
 * passed to [init].
 */
class FwVideoFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), VideoFeedController, ViewScopeComponent {

    /**
     * Id of the current embed instance of this feed.
     */
    val feedId: String?
        get() = embedInstanceId

    /**
     * Satisfies VideoFeedController by exposing this layout itself as the feed's view.
     */
    override val view: View = this

    // For tracking of the embed instance. Should be unique for each init() call.
    internal var embedInstanceId: String = UUID.randomUUID().toString()

    /**
     * Starts from the XML attributes and is replaced by a merge in each init(); the current value
     * is the merge base, so options from earlier init() calls stay in effect where a later call
     * leaves them unset.
     */
    private var viewOptions: ViewOptions

    /**
     * Keyed by embedInstanceId and viewOptions, so it is recreated whenever either changes in
     * init().
     */
    override var scope: DiScope

    /**
     * Property initializers and init blocks run in declaration order, so embedInstanceId already
     * holds its first random id here, while binding below is not inflated yet.
     */
    init {
        viewOptions = ViewOptionsAttributesMapper.from(context, attrs)
        scope = scope(VideoFeedScope(embedInstanceId, viewOptions))
    }

    /**
     * Receives only Error states, forwarded from observeViewModelState.
     */
    internal var feedViewStateListener: FeedViewStateListener? = null
    private var feedItemClickListener: FeedItemClickListener? = null
    /**
     * Held so init() can register it with the error observable of the newly bound scope, and so
     * SDK checks can report to it directly.
     */
    private var errorListener: FwErrorListener? = null

    /**
     * Set only by init(); destroy(), refresh() and onWindowFocusChanged check whether it is
     * initialized before touching it.
     */
    private lateinit var viewModel: VideoFeedViewModel
    /**
     * True from the end of init() until destroy(); it guards access to the two lateinit holders
     * below and decides how setOnErrorListener registers a listener.
     */
    private var isInitialised = false
    private lateinit var fullscreenStateHolder: FullscreenStateHolder
    private lateinit var parentScopeHolder: ParentScopeHolder

    /**
     * View binding for the VideoFeedView layout.
     */
    internal val binding = FwVideoFeedViewVideoFeedBinding
        .inflate(LayoutInflater.from(context), this, true)

    private val eventTracker: EventTracker by lazyInject()

    internal val clientErrorObservable: FwErrorObservable by lazyInject()

    internal val pipObservable: PipObservable by lazyInject()

    private val localeController: LocaleController by lazyInject()

    /**
     * Both impression trackers get the same thresholds through qualified DI parameters: an item
     * must be at least 50 percent visible for 1000 ms.
     */
    private val viewImpressionsTracker: ViewImpressionsTracker by lazyInject(
        parametersHolder = ParametersHolder(
            listOf(
                DiParameter(IMPRESSION_VISIBILITY_PERCENTAGE, "IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER"),
                DiParameter(IMPRESSION_DURATION_MILLIS, "IMPRESSION_DURATION_MILLIS_QUALIFIER")
            )
        )
    )

    /**
     * Supplies viewport positions for the click event in startPlayerPager and drives per-item
     * thumbnail impressions in setupImpressionsTracking.
     */
    private val recyclerViewItemsImpressionsTracker: RecyclerViewItemsImpressionsTracker by lazyInject(
        parametersHolder = ParametersHolder(
            listOf(
                DiParameter(IMPRESSION_VISIBILITY_PERCENTAGE, "IMPRESSION_VISIBILITY_PERCENTAGE_THRESHOLD_QUALIFIER"),
                DiParameter(IMPRESSION_DURATION_MILLIS, "IMPRESSION_DURATION_MILLIS_QUALIFIER")
            )
        )
    )

    /**
     * Not reset by destroy() or init(), so EmbedInstanceCreatedImpression is sent at most once for
     * the lifetime of this view object.
     */
    private var isEmbedCreatedImpressionEventSent = false
    /**
     * Ids of elements whose thumbnail impressions were sent. Neither init() nor destroy() clears
     * it, so an element id is reported once per view object.
     */
    private val trackedImpressions = mutableSetOf<String>()

    /**
     * Runs on the main dispatcher; destroy() cancels only its children, which leaves the scope
     * usable for collectors launched by a later init().
     */
    private val uiScope: CoroutineScope by lazy {
        MainScope()
    }

    private val logger: VideoFeedLogger by lazyInject()

    /**
     * Passed to every adapter built in getAdapter.
     */
    private val autoplayPlayerManager: AutoplayPlayerManager by lazyInject()

    /**
     * Created in init(); destroy() checks isInitialized before reading it.
     */
    internal lateinit var listAdapter: FeedLoadingAdapter

    /**
     * Sets loading state of [binding] for feed view.
     *
     * @param adapter instance of [FeedLoadingAdapter] class.
     * @param isLoading loading state value.
     */
    internal fun setLoading(adapter: FeedLoadingAdapter, isLoading: Boolean) {
        // With items present, loading is shown as a footer row of the adapter and the central
        // progress bar is hidden; with an empty list only the central bar reflects loading.
        // Example: 10 items and isLoading true gives progressBar GONE, showLoading true, and
        // position 9 rebound.
        if (adapter.isNotEmpty()) {
            binding.progressBar.visibility = View.GONE
            adapter.showLoading = isLoading
            // Rebinding the last position makes the footer row pick up the new showLoading value.
            adapter.notifyItemChanged(adapter.itemCount - 1)
        } else {
            adapter.showLoading = false
            adapter.notifyItemChanged(adapter.itemCount - 1)
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }

    /**
     * Setups recycler view in feed view
     *
     * @param listAdapter instance of [FeedLoadingAdapter] class.
     */
    private fun setupRecyclerView(listAdapter: FeedLoadingAdapter) {
        with(binding.recyclerView) {
            // The roundedCorner flag is applied as clipToPadding when it is set.
            viewOptions.layoutOption.roundedCorner?.let { clipToPadding = it }
            setHasFixedSize(true)
            adapter = listAdapter
            // Only the horizontal layout gets the pager touch listener.
            if (viewOptions.layoutOption.feedLayout == FeedLayout.HORIZONTAL) {
                addOnItemTouchListener(HorizontalPagerTouchListener(binding.recyclerView))
            }
            // On a click, PiP is closed and the autoplay player released before the open action is
            // emitted. Then the client listener gets a FeedItem whose duration is 0 for non-Video
            // elements and whose videoInfo carries this embed id and the feed type, channel and
            // playlist derived from the element's feed resource.
            listAdapter.onItemClicked = { feedItem, index ->
                val element = feedItem.feedElement
                val action = OpenFeedElementAction(
                    element.id,
                    element.variant,
                    element.posterId,
                    index,
                    element
                )
                viewModel.pipCommander.closePip()
                viewModel.autoplayPlayerManager.releasePlayer()
                viewModel.emitAction(action)
                val feedResourceInfoProvider = FeedResourceInfoProvider(element.feedResource)
                val feedItem = FeedItemClickListener.FeedItem(
                    id = element.id,
                    title = element.caption,
                    indexInTheList = index,
                    duration = (element as? Video)?.duration?.toLong() ?: 0L,
                    videoInfo = element.toVideoInfo(
                        embedInstanceId = embedInstanceId,
                        feedType = feedResourceInfoProvider.feedType,
                        channelId = feedResourceInfoProvider.channelId,
                        playlistId = feedResourceInfoProvider.playlistId,
                    ),
                )
                feedItemClickListener?.onItemClicked(feedItem)
            }

            // When accessibility focus lands on an item other than the current playback index, any
            // pending autoplay switch is cancelled and a delayed one is scheduled for that item.
            // The item is scrolled to the center in every case.
            listAdapter.onAccessibilityFocused = { targetItemView, feedItemIndex ->
                if (feedItemIndex != viewModel.currentPlaybackIndex.value) {
                    viewModel.autoplayJob?.cancel()
                    viewModel.autoplayJob = viewModel.scope.launch {
                        viewModel.delayedPlaybackIndexCoroutine(feedItemIndex)
                    }
                }
                binding.recyclerView.smoothScrollToViewToCenter(targetItemView)
            }

            isHorizontalScrollBarEnabled = true
            // A repeated init() replaces the earlier init's scroll listeners and spacing instead of
            // adding to them; the impressions tracker registers its listener again after this.
            clearOnScrollListeners()
            // Removes the decoration at index 0 until none remain, so spacing is not stacked
            // across init() calls.
            while (itemDecorationCount > 0) removeItemDecorationAt(0)
            // The adapter was assigned above, so it exists once scroll events arrive; the next
            // page is requested only when the list already has items.
            addOnScrollListener(LastItemScrollListener {
                val adapter = binding.recyclerView.adapter!!
                if (adapter.isNotEmpty()) {
                    viewModel.scope.launch {
                        viewModel.loadNextPageCoroutine()
                    }
                }
            })
            // Playback selection is recalculated only when scrolling settles, not on every scroll
            // frame.
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            notifyFirstVisibleItemChange()
                        }
                    }
                }
            )
            // Grid, vertical or horizontal manager chosen from the same options as the adapter.
            layoutManager = getLayoutManager(viewOptions)
            // itemSpacing is converted with toInt() before being applied as edge spacing.
            viewOptions.layoutOption.itemSpacing?.let {
                addItemDecoration(EdgeSpacingDecoration(spacing = it.toInt()))
            }
        }
    }

    /**
     * Notifies the view model of the first completely visible item once scrolling has stopped,
     * unless TalkBack is enabled.
     */
    internal fun notifyFirstVisibleItemChange() {
        // NO_POSITION, for example when no item is completely visible, falls back to index 0.
        var newPosition = getFirstCompletelyVisibleItemPosition()
        if (newPosition == RecyclerView.NO_POSITION) {
            newPosition = 0
        }
        val isTalkbackEnabled = context.isTalkbackEnabled()

        // With TalkBack on, playback follows accessibility focus through onAccessibilityFocused
        // instead. Cancelling before relaunching leaves only the latest scheduled switch pending.
        if (newPosition != viewModel.currentPlaybackIndex.value && !isTalkbackEnabled) {
            viewModel.autoplayJob?.cancel()
            viewModel.autoplayJob = viewModel.scope.launch {
                viewModel.delayedPlaybackIndexCoroutine(newPosition)
            }
        }
    }

    /**
     * Gets RecyclerView current status for first complete visible position.
     *
     * @return position.
     */
    private fun getFirstCompletelyVisibleItemPosition(): Int {
        // All managers from getLayoutManager are LinearLayoutManager subclasses; any other manager
        // yields position 0.
        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return 0
        return layoutManager.findFirstCompletelyVisibleItemPosition()
    }

    /**
     * Start player Pager in FullScreen.
     *
     * @param action Opens player action object to start.
     */
    internal fun startPlayerPager(action: OpenFeedElementAction) {
        // Without an Activity behind the context, no player is started and no click event is
        // tracked.
        val activity = getUnwrappedContext() as? Activity
        if (activity != null) {
            // The player screen gets this feed's scope id and embed id so it can work against the
            // same feed state, opening at the clicked index.
            val intent = PlayerActivity.getIntent(
                context = context,
                parentScopeId = scope.scopeId,
                embedInstanceId = embedInstanceId,
                entryPoint = PlayerActivity.EntryPoint.FEED_VIEW,
                selectedIndex = action.index
            )
            activity.startActivity(intent)

            // Collects the ids of items in the viewport at the time of the click; a position the
            // adapter cannot resolve adds a null entry.
            val elementIdsJson = JSONArray()
            recyclerViewItemsImpressionsTracker.getViewPortItemsPositions().forEach {
                elementIdsJson.put((binding.recyclerView.adapter as? FeedLoadingAdapter)?.feedItemAt(it)?.feedElement?.id)
            }

            eventTracker.track(
                event = TrackingEvent.VisitorEvent.VideoClicked(
                    playable = action.feedElement.toPlayable(),
                    id = action.id,
                    variant = action.variant,
                    videoPosterId = action.videoPosterId,
                    viewPortIds = elementIdsJson
                )
            )
        }
    }

    /**
     * Releases the players, impression trackers and coroutine scopes of this view.
     *
     * If the feed is currently shown in fullscreen, its DI scope is handed to the parent scope
     * holder instead of being unbound.
     */
    fun destroy() {
        // Without an initialized SDK nothing is released; only the error listener is notified.
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }

        viewImpressionsTracker.destroy()

        // Release the players of all bound view holders; the adapter exists only after init().
        if (::listAdapter.isInitialized) {
            // Only FeedViewHolder entries hold a player view and ad badge to release; the loop
            // walks a copy of boundHolders.
            listAdapter.boundHolders.toList().filterIsInstance<FeedViewHolder>().forEach { holder ->
                holder.playerView.release()
                holder.adBadge.destroy()
            }
        }

        // The view model's scope is cancelled for good, so a later init() needs the new view model
        // it provides.
        if (::viewModel.isInitialized) {
            viewModel.autoplayJob?.cancel()
            viewModel.autoplayPlayerManager.releasePlayer()
            viewModel.feedRepository.clearData()
            viewModel.scope.cancel()
        }
        // Cancels the collectors launched by init() while keeping uiScope itself alive.
        uiScope.coroutineContext.cancelChildren()
        recyclerViewItemsImpressionsTracker.destroy()
        // When the feed is open in fullscreen, the scope is handed to the parent holder;
        // otherwise, or if init() never completed and the holders were never set, the scope is
        // unbound.
        if (isInitialised) {
            if (fullscreenStateHolder.isFullscreen(embedInstanceId)) {
                // The feed is shown in fullscreen, so the di scope is kept alive by the parent holder
                parentScopeHolder.setScope(this.scope)
            } else {
                unbindDi()
            }
        } else {
            unbindDi()
        }
        // Reset so a later setOnErrorListener stores the listener for the next init().
        isInitialised = false
    }

    /**
     * On regaining focus, the view model is told the current element index again. With autoplay
     * on, losing focus sets isLoading true and regaining it sets false.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (::viewModel.isInitialized) {
            if (hasWindowFocus) {
                viewModel.emitAction(
                    WindowFocusedAction(viewModel.feedRepository.currentFeedElementIndex.value)
                )
            }
            if (viewModel.autoplayEnabled) {
                viewModel.isLoading.value = !hasWindowFocus
            }
        }
    }

    override fun refresh() {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }
        // Before init() there is no feed to reload, so the call is ignored.
        if (!::viewModel.isInitialized) return

        // Clearing the list removes stale items before the reset reload.
        getRecyclerViewAdapter()?.submitList(null)

        // Playback restarts from index 0 with no active player before the feed is reset.
        viewModel.currentPlaybackIndex.value = 0
        viewModel.autoplayPlayerManager.releasePlayer()

        viewModel.scope.launch {
            viewModel.resetFeedCoroutine()
        }
    }

    /**
     * Call this method if you want to initialize viewmodel or to re-initialize the viewModel
     * after calling destroy();
     */
    @JvmOverloads
    fun init(initViewOptions: ViewOptions? = null) {
        if (!SdkStateHolder.isSdkInitialized()) {
            errorListener?.onFwError(SdkLevelError.SdkNotInitialized)
            return
        }

        // Passed options are merged into the current ones, including those from the XML
        // attributes.
        if (initViewOptions != null) {
            viewOptions = ViewOptionsMerger.prioritizedMerge(initViewOptions, viewOptions)
        }

        // Pushes the current locale into the locale controller when one is available.
        getCurrentLocale()?.let {
            localeController.setLocale(it)
        }

        // We reset the scope
        unbindDi()
        // Each init() gets a fresh embed id so tracking tells repeated instances apart; the scope
        // is rebuilt from it and the merged options before binding.
        embedInstanceId = UUID.randomUUID().toString()
        scope = scope(VideoFeedScope(embedInstanceId, viewOptions))
        // Rebinding di
        bindDi()

        // Registers the stored listener with the observable of the new scope.
        errorListener?.let { clientErrorObservable.addListener(it) }

        // Resolved after bindDi, so these come from the freshly built scope.
        viewModel = provide<VideoFeedViewModel>()
        fullscreenStateHolder = provide<FullscreenStateHolder>()
        parentScopeHolder = provide<ParentScopeHolder>()

        viewOptions.layoutOption.backgroundColor?.let {
            binding.parentLayout.setBackgroundColor(it.toInt())
        }

        // Adapter and recycler setup use the merged options of this call.
        listAdapter = getAdapter(viewOptions)
        setupRecyclerView(listAdapter)

        // collectLatest drops handling of an older list when a newer one arrives.
        uiScope.launch {
            viewModel.feedItems.collectLatest { feedItems ->
                listAdapter.submitList(feedItems)
            }
        }

        // Keeps the list scrolled to the repository's current element index.
        uiScope.launch {
            viewModel.feedRepository.currentFeedElementIndex.collectLatest { index ->
                binding.recyclerView.scrollToPosition(index)
            }
        }

        observeViewModelState(listAdapter)

        observeViewModelActions()

        setupImpressionsTracking()
        // Sent only on the first init() of this view object.
        if (!isEmbedCreatedImpressionEventSent) {
            eventTracker.track(TrackingEvent.VisitorEvent.EmbedInstanceCreatedImpression)
            isEmbedCreatedImpressionEventSent = true
        }

        // Autoplay is off unless the options set it; with autoplay on, an unfocused view starts in
        // the loading state.
        viewModel.autoplayEnabled = isAutoplayEnabled(viewOptions)
        if (viewModel.autoplayEnabled) {
            viewModel.isLoading.value = !isFocused
        }
        // Initial load and PiP observation run in the view model's own scope, which destroy()
        // cancels.
        viewModel.scope.launch { viewModel.initLoadCoroutine() }

        viewModel.scope.launch {
            viewModel.pipModeObserverCoroutine()
        }
        isInitialised = true
    }

    /**
     * Finds [FeedLoadingAdapter] for [viewOptions] layout type.
     *
     * @param viewOptions [ViewOptions]
     * @return [FeedLoadingAdapter]
     */
    private fun getAdapter(viewOptions: ViewOptions): FeedLoadingAdapter {
        val imageLoader: ImageLoader = provide<ImageLoader>()
        // A missing feedLayout falls back to DEFAULT_FEED_LAYOUT, the same fallback
        // getLayoutManager uses, so adapter and layout manager match.
        return when (viewOptions.layoutOption.feedLayout ?: LayoutOption.DEFAULT_FEED_LAYOUT) {
            FeedLayout.GRID -> GridFeedAdapter(context, scope.scopeId, imageLoader, viewOptions, autoplayPlayerManager)
            FeedLayout.VERTICAL -> VerticalFeedAdapter(context, scope.scopeId, imageLoader, viewOptions, autoplayPlayerManager)
            FeedLayout.HORIZONTAL -> HorizontalFeedAdapter(context, scope.scopeId, imageLoader, viewOptions, autoplayPlayerManager)
        }
    }

    /**
     * Finds [LinearLayoutManager] for [viewOptions] layout type.
     *
     * @param viewOptions [ViewOptions]
     * @return [LinearLayoutManager]
     */
    private fun getLayoutManager(viewOptions: ViewOptions): LinearLayoutManager {
        val layoutType = viewOptions.layoutOption.feedLayout ?: LayoutOption.DEFAULT_FEED_LAYOUT
        // Column count defaults to 2 and is only used for the grid layout.
        val columnCount = viewOptions.layoutOption.columnCount?.toInt() ?: 2
        return when (layoutType) {
            FeedLayout.GRID -> GridLayoutManagerWrapper(context, columnCount)
            FeedLayout.VERTICAL -> LinearLayoutManagerWrapper(context, RecyclerView.VERTICAL)
            FeedLayout.HORIZONTAL -> LinearLayoutManagerWrapper(context, RecyclerView.HORIZONTAL)
        }
    }

    /**
     * Gets [FeedLoadingAdapter] recycler view items from binding.
     */
    private fun getRecyclerViewAdapter(): FeedLoadingAdapter? {
        return binding.recyclerView.adapter as? FeedLoadingAdapter
    }

    /**
     * Is view options allows Autoplay
     *
     * @param viewOptions [ViewOptions] to check
     * @return `true` if allows, `false` otherwise
     */
    private fun isAutoplayEnabled(viewOptions: ViewOptions): Boolean {
        // Autoplay is off when the option is unset.
        return viewOptions.playerOption.autoplay ?: false
    }

    /**
     * Checks is adapter has items
     *
     * @return `true` if has items, `false` otherwise
     */
    private fun RecyclerView.Adapter<*>.isNotEmpty(): Boolean = itemCount > 0

    /**
     * Observe viewmodel actions and handle various types of actions.
     */
    private fun observeViewModelActions() {
        uiScope.launch {
            // Each emitted action is handed to a collector object built around this view.
            viewModel.actions.collect(FwVideoFeedViewObserveViewModelActionsClosure1x1(this@FwVideoFeedView))
        }
    }

    /**
     * Acts on event type and perform various state actions
     *
     * @param listAdapter
     */
    private fun observeViewModelState(listAdapter: FeedLoadingAdapter) {
        uiScope.launch {
            // collect processes every state: Loading shows progress, any other state hides it, and
            // only Error states reach feedViewStateListener with their message.
            viewModel.uiState.collect { state ->
                setLoading(listAdapter, state == UiState.Loading)
                if (state is com.zendevia.videofeed.internal.Error) {
                    feedViewStateListener?.onLoadStateChanged(FeedViewState.Error(state.message))
                }
            }
        }
    }

    /**
     * Sends thumbnail impression for each [thumbnailVideos] item and remembers their ids as tracked.
     *
     * @param thumbnailVideos Items that were displayed to a user.
     */
    private fun sendThumbnailImpressions(thumbnailVideos: List<FeedElement>) {
        // Ids are recorded before tracking so later impression callbacks skip these elements.
        trackedImpressions.addAll(thumbnailVideos.map { it.id })
        // One batched thumbnail event is followed by a separate video impression for each element.
        eventTracker.track(TrackingEvent.VisitorEvent.ThumbnailImpression(thumbnailVideos))
        thumbnailVideos.forEach { element ->
            eventTracker.track(TrackingEvent.VisitorEvent.OnVideoImpression(element.toPlayable()))
        }
    }

    /**
     * Setup ui for impression tracking.
     */
    private fun setupImpressionsTracking() {
        // An item counts as ready when its thumbnail has loaded or its player is playing; a
        // missing view counts as not ready.
        val impressionVerifier = ItemViewReadyCriterion {
            val thumbnail = it.findViewById<FireworkImageView>(R.id.thumbnail)
            val player = it.findViewById<View>(R.id.playerView) as? VideoPlayerView
            return@ItemViewReadyCriterion (thumbnail?.isLoaded ?: false) || (player?.isPlaying ?: false)
        }

        // Fires FeedCreationImpression when the whole feed view meets the impression thresholds.
        viewImpressionsTracker.init(this) {
            eventTracker.track(TrackingEvent.VisitorEvent.FeedCreationImpression)
        }

        // Positions are mapped to elements and already tracked ids are filtered out. Example:
        // impressions at positions 0 to 3, where the ids at 0 and 1 were sent before, send events
        // only for 2 and 3; nothing is sent when all were tracked.
        recyclerViewItemsImpressionsTracker.init(
            recyclerView = binding.recyclerView,
            itemReadyCriteria = listOf(impressionVerifier),
            ignoreIfLessThanHalfVisible = true,
            impressionsListener = { impressionItemPositions ->
                val recyclerViewAdapter = getRecyclerViewAdapter() ?: return@init
                val impressionElements = impressionItemPositions.map { recyclerViewAdapter.feedItemAt(it).feedElement }
                val nonTrackedElements = impressionElements
                    .filter { !trackedImpressions.contains(it.id) }

                if (nonTrackedElements.isNotEmpty()) {
                    logger.v { "Thumbnail impressions: ${nonTrackedElements.joinToString { it.id }}" }
                    sendThumbnailImpressions(nonTrackedElements)
                }
            }
        )
    }

    companion object {
        /**
         * Visibility threshold in percent and minimum visible duration in milliseconds, shared by
         * both impression trackers.
         */
        private const val IMPRESSION_VISIBILITY_PERCENTAGE = 50
        private const val IMPRESSION_DURATION_MILLIS = 1000L
    }

    /**
     * Before init() the listener is only stored and registered by the next init(). After init() it
     * is added to the error observable once the view is attached, or at once if it already is.
     */
    override fun setOnErrorListener(listener: FwErrorListener) {
        if (!isInitialised) {
            errorListener = listener
            return
        }
        doOnAttach {
            clientErrorObservable.addListener(listener)
        }
    }

    /**
     * Called from the click handler after the open action is emitted.
     */
    override fun setOnFeedItemClickListener(feedItemClickListener: FeedItemClickListener) {
        this.feedItemClickListener = feedItemClickListener
    }

    /**
     * Notified from observeViewModelState when an Error state arrives.
     */
    override fun setOnFeedViewStateListener(feedViewStateListener: FeedViewStateListener) {
        this.feedViewStateListener = feedViewStateListener
    }
}
