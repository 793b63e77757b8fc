/*
 * Produces streamer events from the connection flow. Collect creates a StreamerEventCollector
 * around the caller's collector and the streamer data source, then lets the upstream collect into
 * it.
 */
package com.zendevia.channelconn.internal.streamer;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class StreamerFlow implements Flow<com.zendevia.channelconn.streamer.LivestreamStreamerEvent> {
    public final Flow upstream;
    public final StreamerDataSourceImpl filter;

    public StreamerFlow(ChannelConnFlow upstream, StreamerDataSourceImpl filter) {
        this.upstream = upstream;
        this.filter = filter;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object collectResult = upstream.collect(new StreamerEventCollector(collector, filter), continuation);
        // Only the suspension marker is passed through, and any other upstream result is replaced
        // by Unit, as a completed suspend collect requires.
        if (collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collectResult;
        } else {
            return Unit.INSTANCE;
        }
    }
}
