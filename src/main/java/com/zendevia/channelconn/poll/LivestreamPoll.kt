/*
 * Poll data class that holds a prompt, its options and a tally.
 */
package com.zendevia.channelconn.poll

data class LivestreamPoll(
    val id: String,
    val prompt: String,
    val options: List<LivestreamPollOption>,
    val tally: LivestreamPollTally
)
