/*
 * Poll option that wraps a single text string.
 */
package com.zendevia.channelconn.poll

data class LivestreamPollOption(
    val text: String
)
