package com.zendevia.channelconn.announcement

import kotlinx.coroutines.flow.Flow

/**
 * The announcement pinned on a livestream, as pin/unpin events and resets from join replies.
 */
interface LivestreamAnnouncementDataSource {
    val announcementEventFlow: Flow<LivestreamAnnouncementEvent>
}
