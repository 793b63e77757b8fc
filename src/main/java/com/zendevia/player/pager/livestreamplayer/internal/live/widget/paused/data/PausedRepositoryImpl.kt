/*
 * Exposes the livestream status event stream as a paused flag, built once per instance from the
 * status data source.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.data

import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.channelconn.status.LivestreamStatusEvent
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.domain.PausedRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class PausedRepositoryImpl(
    livestreamStatusDataSource: LivestreamStatusDataSource
) : PausedRepository {
    /**
     * Any event other than Paused yields false, so a later status clears the flag.
     */
    private val pausedStatusEventFlow = livestreamStatusDataSource.statusEventFlow.map { event ->
        event is LivestreamStatusEvent.Paused
    }

    override fun isPausedStatusEventFlow(): Flow<Boolean> = pausedStatusEventFlow
}
