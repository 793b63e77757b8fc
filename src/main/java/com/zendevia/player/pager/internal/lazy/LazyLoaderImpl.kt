/*
 * Builds the element sequence for a video pager by walking the repository's regular feed with a
 * shared index and mixing in between-video ads according to the effective ad settings.
 * loadFirstFeedElements sets the index and pulls the first batch through loadNextFeedElement. On
 * each call, loadNextFeedElement fetches more pages when the index nears the end of the list, then
 * returns either an ad or the next regular element. A counter of regular elements since the last
 * ad and a first-ad flag drive that choice, and entireFeed records every element
 * loadNextFeedElement returns.
 */
package com.zendevia.player.pager.internal.lazy

import com.zendevia.ads.AdSettingsRepository
import com.zendevia.ads.AdsRepository
import com.zendevia.common.ad.InVideoPagerAdSettings
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.isAd
import com.zendevia.feed.FeedRepository
import com.zendevia.feed.FeedResult
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

internal class LazyLoaderImpl(
    private val firstNextItemSize: Int,
    private val feedRepository: FeedRepository,
    private val adsRepository: AdsRepository,
    private val adSettingsRepository: AdSettingsRepository
) : LazyLoader {
    /**
     * Held for the whole of loadNextFeedElement, so fetches, index moves and counter updates from
     * concurrent calls do not interleave.
     */
    private val mutex = Mutex()
    private val firstAdWasInserted = AtomicBoolean(false)

    private val currentIndex = AtomicInteger(-1)
    private val entireFeed = mutableListOf<FeedElement>()
    /**
     * Counts regular elements handed out since the last ad: originalFeedElement sets it to 1 and a
     * created ad resets it to 0.
     */
    private val lastRegularElementsInserted = AtomicInteger(-1)

    private suspend fun adSettings(): InVideoPagerAdSettings? =
        adSettingsRepository.getEffectiveAdSettings()?.inVideoPagerAdSettings

    // Before the first ad the offset applies, afterwards the regular interval.
    private suspend fun interval(): Int =
        if (!firstAdWasInserted.get()) {
            adSettingsRepository.getEffectiveAdSettings()?.inVideoPagerAdSettings?.offset
        } else {
            adSettingsRepository.getEffectiveAdSettings()?.inVideoPagerAdSettings?.interval
        } ?: 0

    override suspend fun loadFirstFeedElements(originIndex: Int): List<FeedElement> {
        if (originIndex < 0 || originIndex >= getRegularFeeds().size) return emptyList()
        currentIndex.set(originIndex)
        val alreadySeen = getRegularFeeds().subList(0, originIndex)
        val originalFeedElement = originalFeedElement()
        // Nulls are dropped, so near the end of the feed fewer than firstNextItemSize elements
        // come back.
        val nextElements = (1..firstNextItemSize).mapNotNull {
            loadNextFeedElement()
        }
        return (alreadySeen + listOf(originalFeedElement) + nextElements).filterNotNull()
    }

    override suspend fun loadNextFeedElement(): FeedElement? = mutex.withLock {
        val shouldFetchMore =
            currentIndex.get() + LOAD_MORE_THRESHOLD >= getRegularFeeds().size
        val shouldAskForMore = shouldFetchMore && fetchMoreFeedElements()

        // Null is returned only when the fetch reported end of feed and the index already sits on
        // the last regular element.
        if (shouldAskForMore && currentIndex.get() >= getRegularFeeds().lastIndex) {
            return null
        }
        return when (val adSettings = adSettings()) {
            is InVideoPagerAdSettings.Interstitial.Fwai -> nextFeedElement(adSettings)
            is InVideoPagerAdSettings.PreRollIma -> adSettings.interstitialAdSettings
                .let { if (it != null) nextFeedElement(it) else getNext() }

            null -> getNext()
        }?.also(entireFeed::add)
    }

    private fun getCurrent() = getRegularFeeds().getOrNull(currentIndex.get())

    private fun getNext(): FeedElement? {
        lastRegularElementsInserted.incrementAndGet()
        return getRegularFeeds().getOrNull(currentIndex.incrementAndGet())
    }

    private fun getRegularFeeds() =
        feedRepository.feedElements.value

    // Returns true once the end of the feed has been reached.
    private suspend fun fetchMoreFeedElements(): Boolean {
        var reachEndOfFeed = false
        do {
            // Keeps requesting while pages succeed but add nothing unseen. An error ends the loop
            // returning false, and end of feed returns true.
            val result = feedRepository.getMoreFeedElements()
            val isSuccess = result is FeedResult.Success
            val regularFeedElements = when (result) {
                is FeedResult.Error -> emptyList()
                is FeedResult.EndOfFeed -> {
                    reachEndOfFeed = true
                    emptyList()
                }

                is FeedResult.Success -> notRepeatedFeedElements()
            }
        } while (isSuccess && regularFeedElements.isEmpty())
        return reachEndOfFeed
    }

    // Elements whose id occurs only once across the repository feed and the regular elements already shown.
    private fun notRepeatedFeedElements(): List<FeedElement> {
        // Regular elements already shown are counted a second time here, so they are dropped, as
        // are ids repeated in the repository. Ads in entireFeed are ignored.
        return (feedRepository.feedElements.value + entireFeed.filter { !it.isAd() })
            .groupBy { it.id }
            .filterValues { it.size == 1 }
            .flatMap { it.value }
    }

    private fun originalFeedElement(): FeedElement? {
        lastRegularElementsInserted.set(1)
        return getCurrent()
    }

    private suspend fun nextFeedElement(interstitial: InVideoPagerAdSettings.Interstitial) =
        when (interstitial) {
            is InVideoPagerAdSettings.Interstitial.Fwai -> {
                when {
                    shouldInsertAd() -> {
                        // If no ad is created, the fallback getNext raises the counter, so the
                        // next call tries again.
                        adsRepository.createBetweenVideoAdFrom(interstitial.adTag)?.also {
                            lastRegularElementsInserted.set(0)
                            firstAdWasInserted.set(true)
                        }
                    }

                    else -> null
                } ?: getNext()
            }
        }

    /**
     * With offset 3, the origin sets the counter to 1. The next two calls return regular elements,
     * raising it to 2 and then 3, and the third call creates the ad. A missing offset or interval
     * gives 0, so every check passes.
     */
    private suspend fun shouldInsertAd(): Boolean =
        lastRegularElementsInserted.get() >= interval()

    companion object {
        private const val LOAD_MORE_THRESHOLD = 5
    }
}
