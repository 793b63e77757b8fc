/*
 * Flow of LivestreamPollHighlightEvent values layered on EntityFlow rather than directly on
 * ChannelConnFlow. Items have therefore already passed the HighlightEventFilter before they reach
 * the PollHighlightCollector, which is built here with the PollDataSourceImpl.
 */
package com.zendevia.channelconn.internal.poll;

import com.zendevia.channelconn.internal.entity.EntityFlow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PollEntityFlow implements Flow<com.zendevia.channelconn.poll.LivestreamPollHighlightEvent> {
    public final PollDataSourceImpl pollMapper;
    public final Flow upstream;

    public PollEntityFlow(EntityFlow flow, PollDataSourceImpl pollMapper) {
        this.upstream = flow;
        this.pollMapper = pollMapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $continuation) {
        // Collecting this flow triggers collection of the EntityFlow, which in turn collects its
        // ChannelConnFlow.
        Object collect = this.upstream.collect(new PollHighlightCollector(collector, this.pollMapper), $continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
