/*
 * Tracking levels that decide how many analytics events are kept or dropped.
 */
package com.zendevia.tracking

enum class TrackingLevel {
    ALL,
    ESSENTIAL_ONLY,
    NONE
}
