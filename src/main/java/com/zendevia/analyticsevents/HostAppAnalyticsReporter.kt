package com.zendevia.analyticsevents

/**
 * Reports [AnalyticsEvent]s to the host app.
 */
interface HostAppAnalyticsReporter {
    fun report(event: AnalyticsEvent)
}
