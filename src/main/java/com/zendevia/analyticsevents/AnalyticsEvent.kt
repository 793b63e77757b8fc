package com.zendevia.analyticsevents

/**
 * An event the SDK reports to the host app (through the bus the host listens to).
 */
interface AnalyticsEvent
