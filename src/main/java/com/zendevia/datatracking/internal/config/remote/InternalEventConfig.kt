/*
 * Video id and query parameters for the fetchVideoPixels request.
 */
package com.zendevia.datatracking.internal.config.remote

internal data class InternalEventConfig(
    val id: String,
    val queryParameters: Map<String, String>,
)
