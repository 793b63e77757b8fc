/*
 * Untyped flow over a ChannelConnFlow that routes items through a HighlightEventFilter holding the
 * downstream collector and the LivestreamEntityHandler. PollEntityFlow and ProductEntityFlow use
 * it as their upstream.
 */
package com.zendevia.channelconn.internal.entity;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class EntityFlow implements Flow {
    public final LivestreamEntityHandler mapper;
    public final Flow upstream;

    public EntityFlow(ChannelConnFlow flow, LivestreamEntityHandler mapper) {
        this.upstream = flow;
        this.mapper = mapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $continuation) {
        // This returns only when upstream collection finishes or suspends, because every emission
        // happens inside the upstream's collect.
        Object collect = this.upstream.collect(new HighlightEventFilter(collector, this.mapper), $continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
