package com.zendevia.datatracking.internal.enricher;

import com.zendevia.datatracking.TrackingEvent;

import kotlin.coroutines.Continuation;

public interface EventEnricher {
    /**
     * Adds extra data to a tracking event.
     *
     * @param event original non enriched event
     */
    Object enrich(TrackingEvent event, Continuation continuation);
}
