/*
 * Produces viewer count events from the connection flow. Each collect gives the upstream a new
 * ViewerCountEventMapper holding the caller's collector and the viewer count data source, so
 * upstream values reach the caller only through that mapper.
 */
package com.zendevia.channelconn.internal.viewcount;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ViewCountRefreshFlow implements Flow<com.zendevia.channelconn.viewercount.LivestreamViewerCountEvent> {

    public final Flow upstream;
    public final LivestreamViewerCountDataSourceImpl source;

    public ViewCountRefreshFlow(ChannelConnFlow upstream, LivestreamViewerCountDataSourceImpl source) {
        this.upstream = upstream;
        this.source = source;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object collectResult = upstream.collect(new ViewerCountEventMapper(collector, source), continuation);
        // A suspended upstream returns the marker, which is passed back so the caller can resume,
        // and a completed one yields Unit.
        if (collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collectResult;
        } else {
            return Unit.INSTANCE;
        }
    }
}
