/*
 * Flow of LivestreamChatMessage values that reads a ChannelConnFlow the same way ChatFlow does. It
 * wraps the collector in a ChatMessageMapper instead, with the ChatDataSourceImpl passed as
 * mapper.
 */
package com.zendevia.channelconn.internal.chat;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChatMessageFlow implements Flow<com.zendevia.common.livestream.LivestreamChatMessage> {
    public final ChatDataSourceImpl mapper;
    public final Flow upstream;

    public ChatMessageFlow(ChannelConnFlow flow, ChatDataSourceImpl mapper) {
        this.upstream = flow;
        this.mapper = mapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $continuation) {
        // The upstream's result is inspected only for the suspension marker; any other value is
        // replaced by Unit.
        Object collect = this.upstream.collect(new ChatMessageMapper(collector, this.mapper), $continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
