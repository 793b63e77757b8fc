package com.zendevia.datatracking.internal.enricher.general

import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.EventEnricher
import com.zendevia.datatracking.internal.request.PlayerTrackingRequest
import com.zendevia.utility.EnvironmentInfoProvider

/**
 * Adds the device environment (locale, country, screen, host app version) and the feed's channel
 * and playlist to the event's player tracking requests.
 */
internal class EnvironmentEventEnricher(
    private val clientId: String,
    private val feedResourceInfoProvider: FeedResourceInfoProvider?,
    private val embedInstanceId: String,
    private val environmentInfoProvider: EnvironmentInfoProvider,
    private val productInfoProvider: ProductInfoProvider,
) : EventEnricher {
    override suspend fun enrich(event: TrackingEvent) {
        event.requests.forEach { request ->
            if (request is PlayerTrackingRequest) {
                request.addEventProperty("oauth_app_uid", clientId)
                request.addEventProperty("embed_instance_id", embedInstanceId)
                request.addEventProperty("locale", environmentInfoProvider.systemCommaSeparatedLocales)
                request.addEventProperty("country", environmentInfoProvider.countryCode)
                request.addEventProperty("screen", "${environmentInfoProvider.displayWidth}x${environmentInfoProvider.displayHeight}")
                environmentInfoProvider.hostAppVersionName?.let { request.addEventProperty("app_version", it) }
                request.addEventProperty("product_track_version", productInfoProvider.productTrackVersion)
                feedResourceInfoProvider?.channelId?.let { request.addEventProperty("channel_id", it) }
                feedResourceInfoProvider?.playlistId?.let { request.addEventProperty("playlist_id", it) }
            }
        }
    }
}
