/*
 * Flow that relays an upstream flow through a ChannelConnCollector built from the downstream
 * collector and the ChannelMessageObservable mapper. Most of the other channel flows take an
 * instance of it as their upstream.
 */
package com.zendevia.channelconn.internal;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelConnFlow implements Flow {
    public final ChannelMessageObservable mapper;
    public final Flow upstream;

    public ChannelConnFlow(Flow flow, ChannelMessageObservable mapper) {
        this.upstream = flow;
        this.mapper = mapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $continuation) {
        Object collect = this.upstream.collect(new ChannelConnCollector(collector, this.mapper), $continuation);
        // The suspension marker is returned untouched so the caller can resume later; a collect
        // that has already finished yields Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
