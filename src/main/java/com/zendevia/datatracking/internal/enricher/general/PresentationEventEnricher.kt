package com.zendevia.datatracking.internal.enricher.general

import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.datatracking.Presentation
import com.zendevia.datatracking.TrackingEvent
import com.zendevia.datatracking.internal.enricher.EventEnricher
import com.zendevia.datatracking.internal.request.PlayerTrackingRequest
import com.zendevia.datatracking.internal.session.SessionCounterManager

/**
 * Adds where the event was shown (presentation, embed instance, feed type) and the session's count
 * of watched videos to the event's player tracking requests.
 */
internal class PresentationEventEnricher(
    private val sessionTracker: SessionCounterManager,
    private val feedResourceInfoProvider: FeedResourceInfoProvider?,
    private val presentation: Presentation,
    private val embedInstanceId: String,
) : EventEnricher {
    override suspend fun enrich(event: TrackingEvent) {
        event.requests.forEach { request ->
            if (request is PlayerTrackingRequest) {
                request.addEventProperty("presentation", presentation.key)
                request.addEventProperty("embed_instance_id", embedInstanceId)
                feedResourceInfoProvider?.let { request.addEventProperty("context", it.feedType) }
                request.addEventProperty("videos_watched", SessionCounterManager.globalCounter)
            }
        }
    }
}
