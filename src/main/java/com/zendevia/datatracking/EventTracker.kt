/*
 * Single-method contract for tracking a TrackingEvent; the scoped module binds it to
 * DefaultEventTracker.
 */
package com.zendevia.datatracking

interface EventTracker {
    fun track(event: TrackingEvent)
}
