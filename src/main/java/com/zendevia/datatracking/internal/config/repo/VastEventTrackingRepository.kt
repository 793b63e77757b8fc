/*
 * Resolves a VAST model for a playable and caches it by video id, so each video is fetched at most
 * once while it stays cached. On a cache miss it posts a tracking event built from session, auth,
 * product, environment and feed parameters. It also downloads the VAST tag of a between-video ad,
 * and the posted result wins. A mutex serializes every lookup, and null results are not cached, so
 * a failed fetch is tried again on the next call.
 */
package com.zendevia.datatracking.internal.config.repo

import com.zendevia.authentication.Authenticator
import com.zendevia.common.feed.BetweenVideoAd
import com.zendevia.common.feed.FeedElement
import com.zendevia.common.feed.Streamable
import com.zendevia.common.feed.Video
import com.zendevia.common.feed.getVideoId
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.core.vastparser.XmlVastParser
import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.datatracking.EventTrackingRepository
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.internal.config.local.LocalTrackingConfig
import com.zendevia.datatracking.internal.config.remote.ExternalEventConfig
import com.zendevia.datatracking.internal.config.remote.Failed
import com.zendevia.datatracking.internal.config.remote.InternalEventConfig
import com.zendevia.datatracking.internal.config.remote.RemoteConfigFetcher
import com.zendevia.datatracking.internal.config.remote.Success
import com.zendevia.datatracking.internal.utility.toStateName
import com.zendevia.player.common.Playable
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.utility.EnvironmentInfoProvider
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class VastEventTrackingRepository(
    private val configDownloadManager: RemoteConfigFetcher,
    private val xmlVastParser: XmlVastParser,
    productInfoProvider: ProductInfoProvider,
    environmentInfoProvider: EnvironmentInfoProvider,
    private val sessionManager: SessionManager,
    private val embedInstanceId: String,
    private val feedResourceInfoProvider: FeedResourceInfoProvider?,
    private val clientId: String,
    private val presentation: Presentation,
    private val authenticator: Authenticator,
    private val configCache: LocalTrackingConfig,
) : EventTrackingRepository {

    private val productName = productInfoProvider.productName
    private val productVersion = productInfoProvider.productVersion
    private val osVersion = environmentInfoProvider.osVersion
    private val platform = environmentInfoProvider.platform

    /**
     * Held across the whole lookup, including suspending network calls, so concurrent calls wait
     * even when they are for different videos; the second caller for the same video then finds the
     * cached entry.
     */
    private val mutex: Mutex = Mutex()

    override suspend fun getConfigModels(playable: Playable): VastModel? {
        return mutex.withLock {
            // The cast throws if the payload is not a FeedElement; the video id serves both as the
            // cache key and as the first argument of the InternalEventConfig posted below.
            val cacheKey = (playable.payload as FeedElement).getVideoId()
            configCache.entries[cacheKey] ?: run {
                // Both sources are queried; the model from the posted event takes precedence.
                val postedXmlModel = postTrackingEvent(playable, cacheKey)
                // Only one source can yield a model: for a Video or Streamable the download gets
                // an empty tag and returns null, while for a BetweenVideoAd the post returns null
                // before any request.
                val downloadedXmlModel = downloadAndParseVast(playable)
                val xmlModel = postedXmlModel ?: downloadedXmlModel
                // Only a non-null model is stored; a null result is returned without caching.
                xmlModel?.also { configCache.entries[cacheKey] = it }
            }
        }
    }

    private suspend fun postTrackingEvent(playable: Playable, url: String): VastModel? {
        // Between-video ads skip the tracking post entirely; only Video and Streamable payloads go
        // on to build parameters.
        when (playable.payload as FeedElement) {
            is Video, is Streamable -> Unit
            is BetweenVideoAd -> return null
        }
        val defaultParams = buildTrackingParams(playable)
        val params = InternalEventConfig(
            url,
            defaultParams
        )
        val eventTrackingConfig = when (params) {
            is InternalEventConfig -> configDownloadManager.fetchVideoPixels(params)
            is ExternalEventConfig -> configDownloadManager.fetchConfig(params)
        }
        // A Failed result and any other unmatched result both become null; only a Success body is
        // parsed as VAST XML.
        return when (eventTrackingConfig) {
            is Failed -> null
            is Success -> {
                xmlVastParser.parse(eventTrackingConfig.value)
            }
            else -> null
        }
    }

    private suspend fun downloadAndParseVast(playable: Playable): VastModel? {
        val payload = playable.payload as FeedElement
        (if (payload is BetweenVideoAd) payload.vastTag else "")
            ?.takeIf { it.isNotEmpty() }
            ?.let { vastTag ->
                ExternalEventConfig(vastTag)
            }?.also {
                when (val result = configDownloadManager.fetchConfig(it)) {
                    is Failed -> return null
                    is Success -> return xmlVastParser.parse(result.value)
                }
            }
        return null
    }

    /**
     * A fresh parameter map is built on every cache miss for Video or Streamable, and each build
     * refreshes the auth token first.
     */
    private suspend fun buildTrackingParams(
        playable: Playable,
    ): MutableMap<String, String> {
        val user = authenticator.getRefreshedToken()
        val userId = user.userId
        val variant = playable.variant
        val isInFeed = playable.autoplay
        // With no feed provider, the context parameter is sent as an empty string.
        val feedType = feedResourceInfoProvider?.feedType ?: ""
        return mutableMapOf<String, String>().apply {
            put(
                key = "embed_instance_id",
                value = embedInstanceId
            )
            put(
                key = "format",
                value = "vast"
            )
            put(
                key = "video_id",
                value = playable.id
            )
            put(
                key = "variant",
                value = variant
            )
            put(
                key = "external",
                value = false.toString()
            )
            put(
                key = "session_id",
                value = sessionManager.session.orEmpty()
            )
            put(
                key = "duration",
                value = playable.duration.toString()
            )
            put(
                key = "_user_id",
                value = userId
            )
            put(
                key = "platform",
                value = platform
            )
            put(
                key = "product",
                value = productName
            )
            put(
                key = "product_version",
                value = productVersion
            )
            put(
                key = "os_version",
                value = osVersion
            )
            // The visitor id gets the same userId as _user_id.
            put(
                key = "_visitor_id",
                value = userId
            )
            put(
                key = "autoplay",
                value = isInFeed.toString()
            )
            put(
                key = "oauth_app_uid",
                value = clientId
            )
            put(
                key = "play_trigger",
                value = playable.playTriggerType.value
            )
            put(
                key = "context",
                value = feedType
            )
            // Computing this value also adds the presentation key as a side effect when autoplay
            // is true. For example, autoplay true gives presentation plus "embed_grid", while
            // false gives "embed_player" and no presentation entry.
            put(
                key = "app_context_type",
                value = if (isInFeed) {
                    put(
                        key = "presentation",
                        value = presentation.key
                    )
                    "embed_grid"
                } else {
                    "embed_player"
                }
            )
            // Channel and playlist ids are added only when the provider exists and the value is
            // non-null; otherwise the key is absent rather than empty.
            feedResourceInfoProvider?.channelId?.also {
                put(
                    key = "channel_id",
                    value = it
                )
            }
            feedResourceInfoProvider?.playlistId?.also {
                put(
                    key = "playlist_id",
                    value = it
                )
            }
            // Layout states that have no name from toStateName are left out of the map.
            playable.initialVideoPlayerLayoutState()
                .toStateName()
                ?.also {
                    put(
                        key = "initial_player_layout",
                        value = it
                    )
                }
            playable.currentVideoPlayerLayoutState()
                .toStateName()
                ?.also { put("player_layout", it) }
        }
    }
}
