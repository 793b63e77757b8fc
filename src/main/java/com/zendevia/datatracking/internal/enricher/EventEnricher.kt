package com.zendevia.datatracking.internal.enricher

import com.zendevia.datatracking.TrackingEvent

interface EventEnricher {
    /**
     * Adds extra data to a tracking event.
     *
     * @param event original non enriched event
     */
    suspend fun enrich(event: TrackingEvent)
}
