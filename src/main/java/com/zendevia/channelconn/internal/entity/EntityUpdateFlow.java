/*
 * Untyped flow over a ChannelConnFlow whose items go through a ToggleEventFilter holding the
 * downstream collector and the LivestreamEntityHandler. ProductUpdateFlow takes it as its
 * upstream.
 */
package com.zendevia.channelconn.internal.entity;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class EntityUpdateFlow implements Flow {
    public final LivestreamEntityHandler mapper;
    public final Flow upstream;

    public EntityUpdateFlow(ChannelConnFlow flow, LivestreamEntityHandler mapper) {
        this.upstream = flow;
        this.mapper = mapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $continuation) {
        // A suspended upstream hands back its marker, which is passed on unchanged; a completed
        // one is reported as Unit.
        Object collect = this.upstream.collect(new ToggleEventFilter(collector, this.mapper), $continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
