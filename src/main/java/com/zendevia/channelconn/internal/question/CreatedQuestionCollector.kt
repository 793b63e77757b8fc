package com.zendevia.channelconn.internal.question

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.question.LivestreamQuestion
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] used to filter [ChannelMessage]s from [InternalQuestionDataSource.newQuestionFlow]
 * to only include the [ChannelMessage]s that represent a new [LivestreamQuestion].
 * @param upstream The [FlowCollector] that will collect the [LivestreamQuestion]s
 * emitted by this [FlowCollector].
 * @param owner The [InternalQuestionDataSource] that uses this [FlowCollector].
 */
internal class CreatedQuestionCollector(
    private val upstream: FlowCollector<LivestreamQuestion?>,
    private val owner: InternalQuestionDataSource
) : FlowCollector<ChannelMessage> {
    /**
     * Messages whose event is not "create_interaction" are dropped, as are questions parsed as
     * null, so upstream only ever sees real questions.
     */
    override suspend fun emit(value: ChannelMessage) {
        val question = if (value.event == "create_interaction") {
            // A missing or non-map "interaction" payload returns early, silently skipping the
            // message instead of failing the flow.
            InternalQuestionDataSource.parseQuestion(value.payload["interaction"] as? Map<String, Any?> ?: return)
        } else {
            null
        }
        if (question != null) {
            upstream.emit(question)
        }
    }
}
