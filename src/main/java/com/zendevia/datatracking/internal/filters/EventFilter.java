package com.zendevia.datatracking.internal.filters;

import com.zendevia.datatracking.TrackingEvent;

import kotlin.coroutines.Continuation;

public interface EventFilter {
    /**
     * Checks a tracking event against this filter's criteria.
     *
     * @param event tracking event for analysis
     */
    Object filter(TrackingEvent event, Continuation continuation);
}
