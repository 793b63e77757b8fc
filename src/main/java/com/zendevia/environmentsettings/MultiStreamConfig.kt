package com.zendevia.environmentsettings

/**
 * Configuration for multi-stream functionality.
 *
 * @property appId The application ID used for multi-stream.
 * @property layouts A map from an integer key to a list of layout configurations.
 */
public data class MultiStreamConfig(
    public val appId: String,
    public val layouts: Map<Int, List<MultiStreamConfigLayout>>
)
