package com.zendevia.environmentsettings

import com.google.gson.annotations.SerializedName

/**
 * Configuration for event tracking.
 *
 * This class is used to define allowlists and blocklists for event tracking.
 *
 * @property eventAllowList A list of events that are allowed for tracking.
 * @property eventBlockList A list of events that are blocked from being tracked.
 */
public data class EventTrackingConfig(
    @SerializedName("event_allow_list") public val eventAllowList: List<String>,
    @SerializedName("event_block_list") public val eventBlockList: List<String>
)
