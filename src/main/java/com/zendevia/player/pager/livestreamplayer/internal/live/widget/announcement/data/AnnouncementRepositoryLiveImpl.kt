/*
 * Turns the announcement event stream into a stream of pinned text, with null meaning nothing is
 * pinned.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.announcement.data

import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.channelconn.announcement.LivestreamAnnouncementEvent
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal class AnnouncementRepositoryLiveImpl(
    livestreamAnnouncementDataSource: LivestreamAnnouncementDataSource,
) : AnnouncementRepository {

    /**
     * Repeated equal events are dropped before mapping. So a Pin followed by a reset carrying an
     * equal Pin can still emit the same text twice. A reset is unwrapped to its inner event.
     */
    override val announcementTextFlow = livestreamAnnouncementDataSource.announcementEventFlow
        .distinctUntilChanged()
        .map { announcementEvent ->
            when (announcementEvent) {
                is LivestreamAnnouncementEvent.AnnouncementEvent -> announcementEvent
                is LivestreamAnnouncementEvent.ResetEvent -> announcementEvent.announcementEvent
            }.toText()
        }

    /**
     * A Pin yields its text and an Unpin yields null.
     */
    private fun LivestreamAnnouncementEvent.AnnouncementEvent.toText(): String? {
        return when (this) {
            is LivestreamAnnouncementEvent.AnnouncementEvent.Pin -> text
            LivestreamAnnouncementEvent.AnnouncementEvent.Unpin -> null
        }
    }
}
