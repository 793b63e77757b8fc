package com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions

/**
 * Livestream replay actions and the `since` value of the next page, if any.
 */
internal data class LivestreamReplayActions(
    val entries: List<LivestreamReplayAction>,
    val since: Double?
)
