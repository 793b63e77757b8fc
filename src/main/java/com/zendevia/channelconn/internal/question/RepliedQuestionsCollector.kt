package com.zendevia.channelconn.internal.question

import com.zendevia.channelconn.internal.ChannelMessage
import com.zendevia.channelconn.question.LivestreamQuestion
import kotlinx.coroutines.flow.FlowCollector

/**
 * [FlowCollector] used to filter [ChannelMessage]s from [InternalQuestionDataSource.initialQuestionsFlow]
 * to only include the [ChannelMessage]s that represent a list of [LivestreamQuestion]s.
 * @param upstream The [FlowCollector] that will collect the [LivestreamQuestion] lists
 * emitted by this [FlowCollector].
 * @param owner The [InternalQuestionDataSource] that uses this [FlowCollector].
 */
internal class RepliedQuestionsCollector(
    private val upstream: FlowCollector<List<LivestreamQuestion?>?>,
    private val owner: InternalQuestionDataSource
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        // Both checks must pass, so only "phx_reply" messages whose status is not "error" are
        // parsed.
        val questions = if (InternalQuestionDataSource.replyEvents.contains(value.event) &&
            value.event == "phx_reply" &&
            value.status != "error"
        ) {
            (value.payload["interactions"] as? List<Map<String, Any?>>?)
                ?.mapNotNull { InternalQuestionDataSource.parseQuestion(it) }
        } else {
            null
        }
        // An empty list is still emitted when the reply carried no questions.
        if (questions != null) {
            upstream.emit(questions)
        }
    }
}
