/*
 * Boolean flow derived from a ChannelConnFlow. Each upstream item passes through a
 * ChatEnabledMapper, built with the downstream collector and the ChatDataSourceImpl, and that
 * mapper decides what reaches the collector.
 */
package com.zendevia.channelconn.internal.chat;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChatFlow implements Flow<Boolean> {
    public final ChatDataSourceImpl chatMapper;
    public final Flow upstream;

    public ChatFlow(ChannelConnFlow flow, ChatDataSourceImpl chatMapper) {
        this.upstream = flow;
        this.chatMapper = chatMapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $continuation) {
        Object collect = this.upstream.collect(new ChatEnabledMapper(collector, this.chatMapper), $continuation);
        // Suspension is propagated by returning the marker; otherwise collection has completed and
        // Unit is returned.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
