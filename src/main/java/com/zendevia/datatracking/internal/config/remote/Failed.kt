/*
 * RemoteTrackingConfig result carrying the exception that stopped a config fetch.
 */
package com.zendevia.datatracking.internal.config.remote

internal data class Failed(
    val e: Exception,
): RemoteTrackingConfig
