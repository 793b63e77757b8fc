/*
 * Holds commerce tracking settings parsed by Gson, whose SerializedName keys map the snake_case
 * JSON fields onto these properties.
 */
package com.zendevia.environmentsettings

import com.google.gson.annotations.SerializedName

/**
 * Both expiration values are whole hours stored as integers.
 */
public data class CommerceTrackingConfig(
    @SerializedName("engagement_tracking_allow_list") val engagementTrackingAllowList: List<String>,
    @SerializedName("engagement_tracking_block_list") val engagementTrackingBlockList: List<String>,
    @SerializedName("engagement_tracking_expiration_hours") val engagementTrackingExpirationHours: Int,
    @SerializedName("traffic_source_tracking_expiration_hours") val trafficSourceTrackingExpirationHours: Int,
    @SerializedName("traffic_source_tracking_keys") val trafficSourceTrackingKeys: List<String>
)
