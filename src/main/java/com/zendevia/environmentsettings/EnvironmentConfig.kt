package com.zendevia.environmentsettings

/**
 * Represents the environment configuration for the SDK.
 *
 * @property multiStreamConfig Configuration related to multi-stream functionalities.
 * @property commerceTrackingConfig Configuration for commerce tracking.
 * @property eventTrackingConfig Configuration for general event tracking.
 */
public data class EnvironmentConfig(
    public val multiStreamConfig: MultiStreamConfig,
    public val commerceTrackingConfig: CommerceTrackingConfig,
    public val eventTrackingConfig: EventTrackingConfig,
)
