/*
 * Keeps the feed the user sees in a local cache, refills it from a remote data source, tracks
 * which element is selected and patches livestream elements in place. Loading runs through
 * refreshFeed or loadFeedPage. Each one cancels earlier jobs, starts a fetch, maps and filters the
 * returned nodes, replaces the cache and calls subscribeToChannels to open a socket channel for
 * each streamable. Only refreshFeed also waits for an ad prefetch, and its Boolean result decides
 * whether queued pendingInsertions are spliced in. Payload and status updates publish a copied
 * list to the items flow.
 */
package com.zendevia.feed.internal

import com.zendevia.ads.AdsRepository
import com.zendevia.common.ad.AdOption
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.FeedResource
import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamReplay
import com.zendevia.common.livestream.LivestreamStatus
import com.zendevia.common.livestream.MultihostLivestreamProviderPayload
import com.zendevia.feed.FeedLogger
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import com.zendevia.feed.internal.local.LocalFeedCache
import com.zendevia.feed.internal.remote.EmptyFeedResponse
import com.zendevia.feed.internal.remote.EndOfFeedResponse
import com.zendevia.feed.internal.remote.FailureResult
import com.zendevia.feed.internal.remote.FeedDataSource
import com.zendevia.feed.internal.remote.NoInternetConnectionResponse
import com.zendevia.feed.internal.remote.PageSuccessResult
import com.zendevia.feed.internal.remote.RemoteFeedResult
import com.zendevia.feed.internal.remote.mapper.FeedElementMapper
import com.zendevia.feed.websocket.FeedWebSocketService
import com.zendevia.livestream.LivestreamPlayerFactory
import com.zendevia.logger.LogTarget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import java.util.Collections

/**
 * Creating an instance also starts a coroutine on the main dispatcher in init, so construction
 * does more than store dependencies.
 */
internal class FeedRepositoryImpl(
    val localCache: LocalFeedCache,
    val feedResource: FeedResource,
    val remoteService: FeedDataSource,
    val webSocketService: FeedWebSocketService,
    val logger: FeedLogger,
    val adsRepository: AdsRepository,
    val adOption: AdOption,
    private val livestreamPlayerFactory: LivestreamPlayerFactory,
    val nodeMapper: FeedElementMapper,
) : FeedRepository {

    /**
     * Deferred of the most recent fetch. After awaiting, refreshFeed and loadFeedPage compare it
     * with their own local job, so a call superseded by a newer one returns Success without
     * writing the cache.
     */
    private var feedJob: Deferred<RemoteFeedResult>? = null
    val pageSize = 20
    /**
     * Cancelled and set to null by cancelJobs, together with the fetch and prefetch jobs.
     */
    var parentJob: Job? = null
    /**
     * Deferred ad prefetch, started only by refreshFeed. Its Boolean result is passed to
     * insertPendingElements as allowPending.
     */
    private var prefetchJob: Deferred<Boolean>? = null

    /**
     * Entries leave this map only once inserted. Null items and out-of-range indices stay queued
     * for a later refresh.
     */
    val pendingInsertions =
        mutableMapOf<Int, FeedElement?>() // Index at which to insert -> pending element

    @Volatile
    private var pendingFeedElement: FeedElement? = null

    init {
        // The SupervisorJob is not kept in any field here, so cancelJobs and clearData do not
        // cancel this coroutine.
        CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
            WebSocketMessagesCollector(this@FeedRepositoryImpl)
        }
    }

    override fun clearData() {
        // Resets to the unselected state. getCurrentFeedElement treats -1 as no selection, and
        // leaving all channels undoes subscribeToChannels.
        webSocketService.leaveAll()
        localCache.items.value = emptyList()
        localCache.selectedIndex.value = -1
        cancelJobs()
    }

    override fun currentFeedElementHasNext(): Boolean {
        // For an empty list lastIndex is -1, so with selectedIndex -1 this returns false. With 3
        // items and nothing selected it returns true; with 3 items and index 2 selected it returns
        // false.
        return localCache.items.value.lastIndex != localCache.selectedIndex.value
    }

    override fun currentFeedElementHasPrevious(): Boolean {
        return localCache.selectedIndex.value > 0
    }

    /**
     * Moves refreshFeed onto the IO dispatcher. getMoreFeedElements does the same for
     * loadFeedPage, which skips the ad prefetch and the pending insertions.
     */
    override suspend fun getFeedElements(): FeedResult =
        withContext(Dispatchers.IO) { refreshFeed() }

    override suspend fun getMoreFeedElements(): FeedResult =
        withContext(Dispatchers.IO) { loadFeedPage() }

    override fun getCurrentFeedElement(preferPending: Boolean): FeedElement? {
        // The pending element wins only when the caller asks for it; otherwise the cached
        // selection is used even if a pending element exists.
        if (preferPending && pendingFeedElement != null) {
            return pendingFeedElement
        }
        val feedElements = localCache.items.value
        val currentIndex = localCache.selectedIndex.value
        // Guards both the -1 unselected state and an index at or beyond the end of the current
        // list.
        return if (currentIndex < 0 || feedElements.isEmpty() || feedElements.size <= currentIndex) {
            null
        } else {
            feedElements[currentIndex]
        }
    }

    override val currentFeedElementIndex: StateFlow<Int>
        get() {
        return localCache.selectedIndex
    }

    override fun getFeedElementAtIndex(index: Int): FeedElement? {
        val feedElements: List<FeedElement> = localCache.items.value
        return if (index >= 0 && index < feedElements.size) {
            feedElements[index]
        } else {
            null
        }
    }

    override val feedElements: StateFlow<List<FeedElement>>
        get() {
        return localCache.items
    }

    override fun getFeedElementIndex(feedElement: FeedElement): Int {
        // Matches by equals, unlike setCurrentFeedElementIndex, which matches by id. Returns -1
        // when the element is absent.
        return feedElements.value.indexOf(feedElement)
    }

    override fun setCurrentFeedElementIndex(feedElement: FeedElement) {
        // Matching is by id, so a copy of a cached element with changed fields still selects it.
        if (localCache.items.value.find { it.id == feedElement.id } != null) {
            pendingFeedElement = null
            val index = localCache.items.value.indexOfFirst { it.id == feedElement.id }
            if (index in 0 until localCache.items.value.size) {
                localCache.selectedIndex.value = index
            } else {
                logger.e("Index $index is out of feed elements bound!")
            }
        } else {
            // When the element is not in the cache, it is remembered instead and selectedIndex is
            // left unchanged.
            pendingFeedElement = feedElement
        }
    }

    override fun updateStreamablePayload(
        streamableId: String,
        newPayload: MultihostLivestreamProviderPayload
    ) {
        val feedElements = localCache.items.value
        // Because of the as? cast, a missing id and a non-Streamable element with that id take the
        // same logged early return.
        val streamableFeedElement = feedElements.find { it.id == streamableId } as? Streamable

        if (streamableFeedElement == null) {
            logger.e(
                message = "Cannot update null Streamable element payload - $streamableId",
                target = LogTarget.REMOTE
            )
            return
        }

        // Only the providerInfo payload changes; all other fields keep their values. The else
        // branch returns the element unchanged, so the replace below writes back an equal element.
        val updatedStreamableElement = when (streamableFeedElement) {
            is Livestream -> streamableFeedElement.copy(
                providerInfo = streamableFeedElement.providerInfo.copy(payload = newPayload)
            )
            is ShowroomLivestream -> streamableFeedElement.copy(
                providerInfo = streamableFeedElement.providerInfo.copy(payload = newPayload)
            )
            else -> streamableFeedElement
        }

        val updatedFeed = localCache.items.value.toMutableList().apply {
            // replaceAll swaps every element equal to the found one. The copy is then published,
            // so collectors of items see a new value.
            Collections.replaceAll(this, streamableFeedElement, updatedStreamableElement)
        }
        localCache.items.value = updatedFeed.toList()
    }

    override fun updateStreamableStatus(
        streamableId: String,
        status: LivestreamStatus?,
        replay: LivestreamReplay?
    ) {
        val feedElements = localCache.items.value
        val streamableFeedElement = feedElements.find { it.id == streamableId } as? Streamable

        if (streamableFeedElement == null) {
            logger.e(
                message = "Cannot update null Streamable element status - $streamableId",
                target = LogTarget.REMOTE
            )
            return
        }

        // A COMPLETED report becomes REPLAY when a replay is known, either already on the element
        // with a URL or passed in now. Example: COMPLETED with replay null and an existing
        // replayUrl gives REPLAY. A null status keeps the element's current status, and ACTIVE is
        // used as given.
        val finalStatus = if (status == LivestreamStatus.COMPLETED &&
            (streamableFeedElement.replay?.replayUrl != null || replay != null)
        ) {
            LivestreamStatus.REPLAY
        } else {
            status ?: streamableFeedElement.status
        }

        // A null replay keeps the existing one, so this method can add or replace replay data but
        // never clear it. The when has no else branch and lists only Livestream and
        // ShowroomLivestream.
        val updatedStreamableElement = when (streamableFeedElement) {
            is Livestream -> streamableFeedElement.copy(
                replay = replay ?: streamableFeedElement.replay,
                status = finalStatus
            )
            is ShowroomLivestream -> streamableFeedElement.copy(
                replay = replay ?: streamableFeedElement.replay,
                status = finalStatus
            )
        }

        val updatedFeed = localCache.items.value.toMutableList().apply {
            Collections.replaceAll(this, streamableFeedElement, updatedStreamableElement)
        }
        localCache.items.value = updatedFeed.toList()
    }

    suspend fun refreshFeed(): FeedResult {
        // Cancels any running fetch, prefetch and parentJob first, so older in-flight calls either
        // see their job replaced or are cancelled.
        cancelJobs()

        // Start fetching the feed
        val currentFeedJob =
            withContext(Dispatchers.IO) { FeedCollector(this, this@FeedRepositoryImpl).collect() }
        feedJob = currentFeedJob

        // Start the prefetch job
        val prefetchJob = withContext(Dispatchers.IO) {
            AdsFetchTimeoutWrapper(this@FeedRepositoryImpl).fetch()
        }
        this.prefetchJob = prefetchJob

        // Nothing to await if the cache already has elements or the feed job was cancelled
        if (localCache.items.value.isNotEmpty() || currentFeedJob.isCancelled) {
            return FeedResult.Success
        }

        // The page is awaited before the ad result. If a newer call cancels either job, await
        // throws instead of returning a result.
        val result = currentFeedJob.await()
        val adFetchSuccess = prefetchJob.await()

        when (result) {
            is FailureResult -> {
                return FeedResult.Error.GeneralError(result.error)
            }

            EndOfFeedResponse -> {
                return FeedResult.EndOfFeed
            }

            is EmptyFeedResponse -> {
                return FeedResult.Error.GeneralError(IllegalStateException("Feed not found!"))
            }

            is PageSuccessResult -> {
                // If a newer call replaced feedJob or prefetchJob meanwhile, this stale page is
                // discarded. The local prefetchJob shadows the field, which is why the field is
                // written as this.prefetchJob.
                if (feedJob != currentFeedJob) return FeedResult.Success
                if (prefetchJob != this.prefetchJob) return FeedResult.Success

                // Nodes for which the mapper returns null are dropped before filtering.
                val feedElements = result.nodes.mapNotNull {
                    nodeMapper.map(
                        node = it,
                        feedResource = result.feedResource,
                        variant = result.variant,
                    )
                }

                val filteredList = filterVisibleElements(feedElements)
                val finalList = ArrayList(filteredList)
                // Pending elements are inserted after filtering, so they bypass
                // filterVisibleElements. They are inserted only when the ad prefetch reported
                // true.
                insertPendingElements(finalList, adFetchSuccess)
                val updatedFeedElements = finalList.toList()

                // The cache is replaced with the fresh page, not appended to.
                localCache.clear()
                localCache.add(updatedFeedElements)

                logger.v("FeedRepo -> Size of the new list: ${updatedFeedElements.size}")
                // Channels for streamables in the previous list are not left here; only new
                // channels are opened.
                subscribeToChannels(updatedFeedElements)
                return FeedResult.Success
            }

            is NoInternetConnectionResponse -> return FeedResult.Error.NoInternetConnectionError
        }
    }

    suspend fun loadFeedPage(): FeedResult {
        // Start fetching the feed
        cancelJobs()
        val currentFeedJob =
            withContext(Dispatchers.IO) { FeedCollector(this, this@FeedRepositoryImpl).collect() }
        feedJob = currentFeedJob

        // Nothing to await if the cache already has elements or the feed job was cancelled
        if (localCache.items.value.isNotEmpty() || currentFeedJob.isCancelled) {
            return FeedResult.Success
        }

        val result = currentFeedJob.await()
        when (result) {
            is FailureResult -> return FeedResult.Error.GeneralError(result.error)
            EndOfFeedResponse -> return FeedResult.EndOfFeed
            is EmptyFeedResponse -> return FeedResult.Error.GeneralError(IllegalStateException("Feed not found!"))
            is PageSuccessResult -> {
                if (feedJob != currentFeedJob) return FeedResult.Success
                val feedElements = result.nodes.mapNotNull {
                    nodeMapper.map(
                        node = it,
                        feedResource = result.feedResource,
                        variant = result.variant,
                    )
                }

                // Unlike refreshFeed, no pending insertions are added, so the cache holds only the
                // filtered page.
                val updatedFeedElements = filterVisibleElements(feedElements)

                localCache.clear()
                localCache.add(updatedFeedElements)

                logger.v("FeedRepo -> Size of the new list: ${updatedFeedElements.size}")
                subscribeToChannels(updatedFeedElements)
                return FeedResult.Success
            }

            NoInternetConnectionResponse -> return FeedResult.Error.NoInternetConnectionError
        }
    }

    /**
     * After this runs, any call still holding an old job finds that feedJob no longer equals it.
     */
    private fun cancelJobs() {
        feedJob?.cancel()
        feedJob = null
        parentJob?.cancel()
        parentJob = null
        prefetchJob?.cancel()
        prefetchJob = null
    }

    /**
     * An element is kept only if it passes three checks. It must not be frameless. A Streamable
     * must be in REPLAY or come from a supported provider: IVS with single-host support or AGORA
     * with multi-host support, since && binds before ||. A ShowroomLivestream must be ACTIVE or
     * PAUSED, or REPLAY with replayEnabled. Example: an ACTIVE AGORA Livestream is dropped when
     * multi-host is unsupported, but kept once it is in REPLAY.
     */
    fun filterVisibleElements(elements: List<FeedElement>): List<FeedElement> {
        return elements
            .filter { !it.isFrameless }
            .filter { feedElement ->
                val isNonReplayStreamable = feedElement is Streamable &&
                    feedElement.status != LivestreamStatus.REPLAY &&
                    !(
                        feedElement.providerInfo.name == LivestreamProvider.IVS &&
                            livestreamPlayerFactory.isSingleHostSupported() ||
                            feedElement.providerInfo.name == LivestreamProvider.AGORA &&
                            livestreamPlayerFactory.isMultiHostSupported()
                        )

                !isNonReplayStreamable
            }
            .filter { feedElement ->
                feedElement !is ShowroomLivestream ||
                    when (feedElement.status) {
                        LivestreamStatus.ACTIVE, LivestreamStatus.PAUSED -> true
                        LivestreamStatus.REPLAY -> feedElement.replayEnabled
                        LivestreamStatus.IDLE, LivestreamStatus.COMPLETED -> false
                    }
            }
    }

    fun insertPendingElements(
        targetList: MutableList<in FeedElement>,
        allowPending: Boolean
    ) {
        // When the ad prefetch did not succeed, the map is left untouched for a later refresh.
        if (allowPending.not()) return

        // Copy pending to iterate without ConcurrentModificationException.
        val pendingCopy = pendingInsertions.toMap()

        // Insert all pending elements
        pendingCopy.forEach { (index, item) ->
            if (item == null || index < 0 || index >= targetList.size) {
                return@forEach
            }
            // Entries are applied in the map's insertion order against the growing list, so each
            // insert shifts later positions. Example: with size 5 and {2: A, 5: B}, A goes to 2
            // and the size becomes 6, so index 5 is now in range and B goes to 5. An index equal
            // to the current size is never appended.
            targetList.add(index, item)
            pendingInsertions.remove(index)
        }
    }

    fun subscribeToChannels(updatedFeedElements: List<FeedElement>) {
        // Only Streamable ids are used, and channel is called for each one, including ids opened
        // by an earlier call.
        val channelFeedIds = updatedFeedElements.filterIsInstance<Streamable>().map { it.id }
        channelFeedIds.forEach { id -> webSocketService.channel(id) }
    }
}
