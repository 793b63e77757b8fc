/*
 * RemoteTrackingConfig result holding the response text of a successful fetch.
 */
package com.zendevia.datatracking.internal.config.remote

internal data class Success(
    val value: String,
): RemoteTrackingConfig
