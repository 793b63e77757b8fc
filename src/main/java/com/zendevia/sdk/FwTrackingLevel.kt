/*
 * Level passed to FireworkSdk.setTrackingLevel, which stores it in FireworkIoc.trackingLevel.
 */
package com.zendevia.sdk

enum class FwTrackingLevel {
    ALL,
    ESSENTIAL_ONLY,
    NONE
}
