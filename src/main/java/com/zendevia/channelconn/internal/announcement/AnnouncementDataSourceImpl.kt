/*
 * Exposes livestream announcement events by taking the shared message flow from the given context,
 * which must be a ChannelMessageObservable, and wrapping it, together with this source, in an
 * AnnouncementFlow.
 */
package com.zendevia.channelconn.internal.announcement

import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.channelconn.announcement.LivestreamAnnouncementEvent
import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.ChatContext
import kotlinx.coroutines.flow.Flow

internal class AnnouncementDataSourceImpl(messageObservable: ChatContext) : LivestreamAnnouncementDataSource {
    companion object {
        /**
         * Event names the announcement mapper accepts; any message with another event name is
         * dropped before its payload is read.
         */
        val announcementTopics = listOf(
            "update_announcement", "phx_reply"
        )
    }

    override val announcementEventFlow: Flow<LivestreamAnnouncementEvent> =
        AnnouncementFlow((messageObservable as ChannelMessageObservable).flow, this)
}
