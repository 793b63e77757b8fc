/*
 * Flow of LivestreamHeartEvent values fed by a ChannelConnFlow. Collection wraps the downstream
 * collector and the HeartDataSourceImpl in a HeartBatchCollector and hands that wrapper to the
 * upstream's collect.
 */
package com.zendevia.channelconn.internal.heart;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class HeartFlow implements Flow<com.zendevia.channelconn.heart.LivestreamHeartEvent> {
    public final HeartDataSourceImpl heartMapper;
    public final Flow upstream;

    public HeartFlow(ChannelConnFlow flow, HeartDataSourceImpl heartMapper) {
        this.upstream = flow;
        this.heartMapper = heartMapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $continuation) {
        // Passing the caller's continuation straight through means this frame adds no suspension
        // point of its own.
        Object collect = this.upstream.collect(new HeartBatchCollector(collector, this.heartMapper), $continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
