/*
 * Turns raw channel messages into announcement events and passes each non-null result to the
 * downstream collector. An update_announcement becomes Pin or Unpin, a non-error phx_reply that
 * has an announcement key becomes a ResetEvent wrapping Pin or Unpin, and every other message
 * emits nothing.
 */
package com.zendevia.channelconn.internal.announcement

import com.zendevia.channelconn.announcement.LivestreamAnnouncementEvent
import com.zendevia.channelconn.internal.ChannelMessage
import kotlinx.coroutines.flow.FlowCollector

internal class AnnouncementEventMapper(
    private val collector: FlowCollector<LivestreamAnnouncementEvent>,
    private val dataSource: AnnouncementDataSourceImpl
) : FlowCollector<ChannelMessage> {
    override suspend fun emit(value: ChannelMessage) {
        val event: LivestreamAnnouncementEvent? =
            when {
                !AnnouncementDataSourceImpl.announcementTopics.contains(value.event) -> {
                    null
                }

                // A missing or non-string announcement value means Unpin: for example,
                // {announcement: "Sale"} yields Pin("Sale"), while {announcement: null} yields
                // Unpin.
                value.event == "update_announcement" -> {
                    val text = value.payload["announcement"] as? String
                    if (text != null) {
                        LivestreamAnnouncementEvent.AnnouncementEvent.Pin(text)
                    } else {
                        LivestreamAnnouncementEvent.AnnouncementEvent.Unpin
                    }
                }

                // This branch tests that the key is present, not its value, so a reply whose
                // announcement is null still yields ResetEvent(Unpin), while a reply without the
                // key, or one with status error, falls to the else branch.
                value.event == "phx_reply" &&
                    value.status != "error" &&
                    value.payload.keys.contains("announcement") -> {
                    val text = value.payload["announcement"] as? String
                    val eventItem = if (text != null) {
                        LivestreamAnnouncementEvent.AnnouncementEvent.Pin(text)
                    } else {
                        LivestreamAnnouncementEvent.AnnouncementEvent.Unpin
                    }
                    LivestreamAnnouncementEvent.ResetEvent(eventItem)
                }

                else -> {
                    null
                }
            }
        event?.let {
            collector.emit(it)
        }
    }
}
