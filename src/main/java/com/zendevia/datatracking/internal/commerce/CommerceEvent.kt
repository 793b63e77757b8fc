package com.zendevia.datatracking.internal.commerce

import com.zendevia.environmentsettings.CommerceTrackingConfig

/**
 * Base interface for commerce-related tracking events.
 */
internal interface CommerceEvent {
    suspend fun getCommerceTrackingConfig(): CommerceTrackingConfig
}
