/*
 * Supplies the replay announcement text as a state flow whose one value is picked when the
 * repository is built.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.widget.announcement.data

import com.zendevia.common.feed.Livestream
import com.zendevia.common.feed.ShowroomLivestream
import com.zendevia.common.feed.Streamable
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

internal class AnnouncementRepositoryReplayImpl(
    streamable: Streamable,
) : AnnouncementRepository {

    /**
     * A Livestream gives its stored announcement and a ShowroomLivestream gives null; nothing here
     * updates the value later.
     */
    override val announcementTextFlow: Flow<String?> = MutableStateFlow(
        when (streamable) {
            is Livestream -> streamable.announcement
            is ShowroomLivestream -> null
        }
    )
}
