/*
 * Wraps a single username string as a data class value.
 */
package com.zendevia.channelconn.username

internal data class LivestreamUsername(
    val username: String
)
