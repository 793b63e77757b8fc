/*
 * Builds between-video ads from a VAST tag URL. Both methods fetch through the downloader, up to
 * its redirect limit. The in-feed method also pairs the fetched ads with the feed positions set in
 * the ad settings.
 */
package com.zendevia.ads.internal

import com.zendevia.ads.AdSettingsRepository
import com.zendevia.ads.AdsRepository
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.logger.LogTarget
import com.zendevia.ads.internal.log.AdLogger
import com.zendevia.ads.internal.remote.AdDownloader
import com.zendevia.ads.internal.remote.AdVideoDownloader
import org.json.JSONObject

internal class AdsRepositoryImpl(
    private val adDownloader: AdDownloader,
    private val logger: AdLogger,
    private val adSettingsRepository: AdSettingsRepository,
) : AdsRepository {
    override suspend fun createBetweenVideoAdFrom(url: String): BetweenVideoAd? {
        // The constructor takes the base type, so this cast throws unless an AdVideoDownloader was
        // supplied.
        val downloader = adDownloader as AdVideoDownloader
        // An empty fetch result yields null.
        return downloader.fetchVastWithRedirects(url, downloader.maxRedirects).firstOrNull()
    }

    override suspend fun createRmnBetweenAdVideosFrom(): Map<Int, BetweenVideoAd?> {
        // Missing settings or a missing in-feed section returns an empty map without fetching
        // anything.
        val inFeedSettings = adSettingsRepository.getEffectiveAdSettings()?.inFeedAdSettings
            ?: return emptyMap()

        val downloader = adDownloader as AdVideoDownloader
        val vastAds =
            downloader.fetchVastWithRedirects(inFeedSettings.adTagUrl, downloader.maxRedirects)
        vastAds.forEach { ad ->
            val json = JSONObject().apply {
                put("ad_video_id", ad.id)
                put("ad_video_caption", ad.caption)
                put("vast_tag_url", ad.vastTag)
                put("TAG", "ad_repository")
            }
            logger.d(LogTarget.REMOTE) { json.toString() }
        }

        // Ads are matched to positions by list order. For example, positions [3, 8, 15] with two
        // ads give {3: first, 8: second, 15: null}; any extra ads are dropped.
        return inFeedSettings.positions.mapIndexed { index, position ->
            position to vastAds.getOrNull(index)
        }.toMap()
    }
}
