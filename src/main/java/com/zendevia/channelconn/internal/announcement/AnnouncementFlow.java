/*
 * Flow of LivestreamAnnouncementEvent values built on a ChannelConnFlow. Collecting it collects
 * that upstream with an AnnouncementEventMapper, which wraps the downstream collector and the
 * AnnouncementDataSourceImpl. Nothing runs until collect is called, and each collect builds its
 * own wrapper.
 */
package com.zendevia.channelconn.internal.announcement;

import com.zendevia.channelconn.internal.ChannelConnFlow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class AnnouncementFlow implements Flow<com.zendevia.channelconn.announcement.LivestreamAnnouncementEvent> {
    public final AnnouncementDataSourceImpl announcementMapper;
    public final Flow upstream;

    public AnnouncementFlow(ChannelConnFlow flow, AnnouncementDataSourceImpl announcementMapper) {
        this.upstream = flow;
        this.announcementMapper = announcementMapper;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation $continuation) {
        // A new wrapper per call means two collectors never share one wrapper instance.
        Object collect = this.upstream.collect(new AnnouncementEventMapper(collector, this.announcementMapper), $continuation);
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
