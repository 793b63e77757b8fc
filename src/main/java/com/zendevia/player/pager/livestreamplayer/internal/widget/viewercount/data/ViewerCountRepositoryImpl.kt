package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.data

import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.domain.ViewerCountRepository
import kotlinx.coroutines.flow.map
import uo.g_2

/**
 * Adapts the data source to the domain interface so presentation code sees only counts, not
 * events.
 */
internal class ViewerCountRepositoryImpl(
    livestreamViewerCountDataSource: LivestreamViewerCountDataSource
) : ViewerCountRepository {
    override val viewerCountEnabledFlow = livestreamViewerCountDataSource.viewerCountEnabledFlow
    /**
     * Each event is reduced to its count; other event fields are dropped here.
     */
    override val viewerCountFlow = g_2.t(livestreamViewerCountDataSource.viewerCountEventFlow)
        .map { viewerCountEvent ->
            viewerCountEvent.viewerCount
        }
}
