/*
 * Contract for deciding whether a named tracking event is discarded.
 */
package com.zendevia.tracking.filter

interface TrackingFilter {
    suspend fun shouldDrop(eventName: String): Boolean
}
