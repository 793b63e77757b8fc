/*
 * Flow of single LivestreamPoll values over a ChannelConnFlow, using a PollCreateCollector that
 * holds the downstream collector and the PollDataSourceImpl. PollResultFlow uses the same mapper
 * type but emits lists.
 */
package com.zendevia.channelconn.internal.poll;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PollFlow implements Flow<com.zendevia.channelconn.poll.LivestreamPoll> {
    public final PollDataSourceImpl pollMapper;
    public final Flow upstream;

    public PollFlow(ChannelConnFlow flow, PollDataSourceImpl pollMapper) {
        this.upstream = flow;
        this.pollMapper = pollMapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $continuation) {
        // Returning the marker unchanged lets the caller resume once the upstream continues;
        // otherwise Unit is returned.
        Object collect = this.upstream.collect(new PollCreateCollector(collector, this.pollMapper), $continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
