/*
 * Produces livestream usernames from the connection flow by collecting the upstream into a new
 * UsernameFilter, which receives the caller's collector and the username data source on every
 * collect call.
 */
package com.zendevia.channelconn.internal.username;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class UsernameFlow implements Flow<com.zendevia.channelconn.username.LivestreamUsername> {

    public final Flow upstream;
    public final LivestreamUsernameDataSourceImpl source;

    public UsernameFlow(ChannelConnFlow upstream, LivestreamUsernameDataSourceImpl source) {
        this.upstream = upstream;
        this.source = source;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object collectResult = upstream.collect(new UsernameFilter(collector, source), continuation);
        // Passing the suspension marker back lets the caller's coroutine wait for the upstream,
        // and a finished run reports Unit.
        if (collectResult == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collectResult;
        } else {
            return Unit.INSTANCE;
        }
    }
}
