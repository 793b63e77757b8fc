/*
 * Adapts the livestream viewer-count data source to the widget's repository, passing the enabled
 * flag through and reducing count events to their counts.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.data

import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.domain.ViewerCountRepository
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.filterNotNull

internal class ViewerCountRepositoryImpl(
    livestreamViewerCountDataSource: LivestreamViewerCountDataSource
) : ViewerCountRepository {
    override val viewerCountEnabledFlow = livestreamViewerCountDataSource.viewerCountEnabledFlow
    /**
     * Null events are dropped first, so collectors get nothing until a non-null event arrives.
     */
    override val viewerCountFlow = livestreamViewerCountDataSource.viewerCountEventFlow.filterNotNull()
        .map { viewerCountEvent ->
            viewerCountEvent.viewerCount
        }
}
