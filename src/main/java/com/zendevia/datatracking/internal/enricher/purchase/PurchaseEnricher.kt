/*
 * Adds last-engagement and traffic-source details to purchase events and ignores all other events.
 * The engagement window is the configured expiry in hours, turned into milliseconds and added to
 * the stored last engagement time, then compared with now. Values are read from the repositories
 * once per event and written as event properties onto each player tracking request.
 */
package com.zendevia.datatracking.internal.enricher.purchase

import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.commerce.LastEngagementEventRepository
import com.zendevia.datatracking.commerce.trafficsource.TrafficSourceRepository
import com.zendevia.datatracking.internal.commerce.CommerceTrackingConfigProvider
import com.zendevia.datatracking.internal.enricher.EventEnricher
import com.zendevia.datatracking.internal.request.PlayerTrackingRequest
import com.zendevia.utility.TimeHelper
import java.util.concurrent.TimeUnit

internal class PurchaseEnricher(
    private val lastEngagementEventRepository: LastEngagementEventRepository,
    private val commerceSettingsRepository: CommerceTrackingConfigProvider,
    private val timeHelper: TimeHelper,
    private val trafficSourceRepository: TrafficSourceRepository,
) : EventEnricher {
    override suspend fun enrich(event: TrackingEvent) {
        if (event !is TrackingEvent.VisitorEvent.TrackPurchaseEvent) return
        // The config value is in hours, so 24 becomes 86,400,000 ms before it is added to the
        // engagement time.
        val trackingExpirationMillis = TimeUnit.HOURS.toMillis(
            commerceSettingsRepository.getCommerceTrackingConfig().engagementTrackingExpirationHours.toLong()
        )

        val lastEngagementEventMillis = lastEngagementEventRepository.getLastEngagementEventMillis()

        // A match at exactly now still counts: an engagement at 1,000,000 ms with a 3,600,000 ms
        // expiry stays valid until now passes 4,600,000.
        val isWithinEngagementTrackingWindow =
            (trackingExpirationMillis + lastEngagementEventMillis) >= timeHelper.nowTimeMillis

            // Channel and video ids are attached whether or not the window holds.
            val lastChannelId = lastEngagementEventRepository.getLastChannelId()
            val lastVideoId = lastEngagementEventRepository.getLastVideoId()
            // Outside the window this stays null, so the timestamp property is left off.
            val lastEngagedTimestamp = if (!isWithinEngagementTrackingWindow) {
                null
            } else {
                timeHelper.millisToIso(lastEngagementEventMillis)
            }

            // Each key-value pair here becomes its own event property on every player request.
            val trafficSources = trafficSourceRepository.getTrafficSources()

            // add the event properties to the player tracking requests
            event.requests.forEach { trackingRequest ->
                if (trackingRequest is PlayerTrackingRequest) {
                    lastEngagedTimestamp?.let {
                        trackingRequest.addEventProperty("last_engaged_timestamp", it)
                    }

                    for (trafficSource in trafficSources) {
                        trackingRequest.addEventProperty(trafficSource.key, trafficSource.value)
                    }

                    trackingRequest.addEventProperty("_last_channel_id", lastChannelId)
                    trackingRequest.addEventProperty("_last_video_id", lastVideoId)
                }
            }
        }
    }
