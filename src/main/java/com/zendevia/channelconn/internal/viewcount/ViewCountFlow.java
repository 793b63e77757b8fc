/*
 * Produces a flow of Boolean values from the connection flow. Collect routes upstream values into
 * a new ViewerCountEnabledFilter that wraps the caller's collector and the viewer count data
 * source.
 */
package com.zendevia.channelconn.internal.viewcount;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ViewCountFlow implements Flow<Boolean> {

    public final Flow upstream;
    public final LivestreamViewerCountDataSourceImpl source;

    public ViewCountFlow(ChannelConnFlow upstream, LivestreamViewerCountDataSourceImpl source) {
        this.upstream = upstream;
        this.source = source;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object collectResult = upstream.collect(new ViewerCountEnabledFilter(collector, source), continuation);
        // The marker must be returned as it is to signal suspension; anything else means
        // collection ended and yields Unit.
        if (collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collectResult;
        } else {
            return Unit.INSTANCE;
        }
    }
}
