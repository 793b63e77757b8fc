/*
 * Outcome of one message page request: the parsed page, or the error, which may be null.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages

internal sealed interface LivestreamReplayMessagesApiResult {
    class Success(val messages: LivestreamChatMessages) : LivestreamReplayMessagesApiResult
    class Failed(val throwable: Throwable?) : LivestreamReplayMessagesApiResult
}
