/*
 * Counts keyed by string, plus a total that is stored separately.
 */
package com.zendevia.channelconn.poll

data class LivestreamPollTally(
    val optionTally: Map<String, Int>,
    val total: Int
)
