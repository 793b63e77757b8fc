/*
 * Presents the connection flow as a flow of question lists. Collecting it starts the upstream
 * collection with a fresh RepliedQuestionsCollector, built from the caller's collector and the
 * question data source.
 */
package com.zendevia.channelconn.internal.question;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class QuestionFetchFlow implements Flow<java.util.List<com.zendevia.channelconn.question.LivestreamQuestion>> {

    public final Flow upstream;
    public final InternalQuestionDataSource settings;

    public QuestionFetchFlow(ChannelConnFlow upstream, InternalQuestionDataSource settings) {
        this.upstream = upstream;
        this.settings = settings;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object collectResult = upstream.collect(new RepliedQuestionsCollector(collector, settings), continuation);
        // Returning the marker itself tells the caller that collection is suspended, and a
        // finished collection reports Unit instead of the upstream result.
        if (collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collectResult;
        } else {
            return Unit.INSTANCE;
        }
    }
}
