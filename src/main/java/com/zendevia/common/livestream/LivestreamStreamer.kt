/*
 * Holds a numeric uid and username; data class equality compares both fields.
 */
package com.zendevia.common.livestream

data class LivestreamStreamer(
    val uid: Int,
    val username: String
)
