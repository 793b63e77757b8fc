package com.zendevia.datatracking.internal.filters

import com.zendevia.datatracking.TrackingEvent

interface EventFilter {
    /**
     * Checks a tracking event against this filter's criteria.
     *
     * @param event tracking event for analysis
     */
    suspend fun filter(event: TrackingEvent): Boolean
}
