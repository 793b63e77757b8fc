/*
 * Exposes two streams: the live viewer count and whether it may be shown.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.viewercount.domain

import kotlinx.coroutines.flow.Flow

internal interface ViewerCountRepository {
    val viewerCountFlow: Flow<Int>
    val viewerCountEnabledFlow: Flow<Boolean>
}
