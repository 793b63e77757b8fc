/*
 * Flow of LivestreamPinMessageEvent values over a ChannelConnFlow. The downstream collector and
 * the PinMessageDataSourceImpl are wrapped in a PinMessageEventCollector, which receives every
 * upstream item.
 */
package com.zendevia.channelconn.internal.pinmessage;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class PinMessageFlow implements Flow<com.zendevia.channelconn.pinmessage.LivestreamPinMessageEvent> {
    public final PinMessageDataSourceImpl pinMapper;
    public final Flow upstream;

    public PinMessageFlow(ChannelConnFlow flow, PinMessageDataSourceImpl pinMapper) {
        this.upstream = flow;
        this.pinMapper = pinMapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $continuation) {
        // If the upstream suspends, its marker is returned as is; a completed collect is reported
        // as Unit.
        Object collect = this.upstream.collect(new PinMessageEventCollector(collector, this.pinMapper), $continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
