/*
 * Turns an entity flow into a flow of highlight events. Each collect call wraps the caller's
 * collector in a new HighlightEventCollector that also holds the question data source, then hands
 * it to the upstream collect.
 */
package com.zendevia.channelconn.internal.question;

import com.zendevia.channelconn.internal.entity.EntityFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class QuestionEntityFlow implements Flow<com.zendevia.channelconn.question.LivestreamQuestionHighlightEvent> {
    public final Flow upstream;
    public final InternalQuestionDataSource settings;

    public QuestionEntityFlow(EntityFlow upstream, InternalQuestionDataSource settings) {
        this.upstream = upstream;
        this.settings = settings;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object collectResult = upstream.collect(new HighlightEventCollector(collector, settings), continuation);
        // A suspended upstream must pass the suspension marker back unchanged so the coroutine can
        // resume, and any completed result becomes Unit.
        if (collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collectResult;
        } else {
            return Unit.INSTANCE;
        }
    }
}
