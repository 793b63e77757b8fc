/*
 * Exposes the connection flow as a flow of single questions. Every collect wraps the caller's
 * collector in a new CreatedQuestionCollector, built with the question data source, and lets the
 * upstream drive it.
 */
package com.zendevia.channelconn.internal.question;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class QuestionMappedFlow implements Flow<com.zendevia.channelconn.question.LivestreamQuestion> {

    public final Flow upstream;
    public final InternalQuestionDataSource settings;

    public QuestionMappedFlow(ChannelConnFlow upstream, InternalQuestionDataSource settings) {
        this.upstream = upstream;
        this.settings = settings;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object collectResult = upstream.collect(new CreatedQuestionCollector(collector, settings), continuation);
        // The upstream value is dropped unless it is the suspension marker, which must reach the
        // caller for resumption to work.
        if (collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collectResult;
        } else {
            return Unit.INSTANCE;
        }
    }
}
