/*
 * An immutable question record: identifier, prompt text, and whether answering requires an email.
 */
package com.zendevia.channelconn.question

data class LivestreamQuestion(
    val id: String,
    val prompt: String,
    val isEmailRequired: Boolean,
)
