/*
 * Holds one livestream chat message as a plain data-class value.
 */
package com.zendevia.common.livestream

data class LivestreamChatMessage(
    val id: String,
    val elapsedTime: Double,
    val username: String,
    val userType: String,
    val text: String,
)
