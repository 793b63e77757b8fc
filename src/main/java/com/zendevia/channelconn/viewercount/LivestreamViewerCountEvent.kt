/*
 * Both event kinds carry a viewer count; Reset and Update differ only by type.
 */
package com.zendevia.channelconn.viewercount

internal sealed interface LivestreamViewerCountEvent {
    val viewerCount: Int
    data class Reset(override val viewerCount: Int): LivestreamViewerCountEvent
    data class Update(override val viewerCount: Int): LivestreamViewerCountEvent
}
