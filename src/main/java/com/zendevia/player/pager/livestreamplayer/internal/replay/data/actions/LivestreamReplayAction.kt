/*
 * Models the timed events of a livestream replay as one closed family of immutable data classes.
 * Each variant carries an action id and an elapsed time, plus whatever the event needs: one or
 * several entities, or a message text. Events with no payload, such as a streamer joining or
 * leaving, or the stream completing, hold only those two shared values.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions

import com.zendevia.channelconn.LivestreamEntity

/**
 * Because the interface is sealed, a `when` over it can be exhaustive without an `else`, so adding
 * a variant makes such matches fail to compile until they handle it.
 */
internal sealed interface LivestreamReplayAction {

    /**
     * Every variant overrides both values, so code can read the id and time of any action without
     * first matching on its type.
     */
    val actionId: String
    val elapsedTime: Double

    data class HighlightEntity(
        override val actionId: String,
        override val elapsedTime: Double,
        val entity: LivestreamEntity
    ) : LivestreamReplayAction

    /**
     * The list type does not rule out an empty or duplicate-containing list, so consumers must
     * handle those cases themselves.
     */
    data class MultiHighlightEntity(
        override val actionId: String,
        override val elapsedTime: Double,
        val entities: List<LivestreamEntity>
    ) : LivestreamReplayAction

    data class UnhighlightEntity(
        override val actionId: String,
        override val elapsedTime: Double,
        val entity: LivestreamEntity
    ) : LivestreamReplayAction

    data class MultiUnhighlightEntity(
        override val actionId: String,
        override val elapsedTime: Double,
        val entities: List<LivestreamEntity>
    ) : LivestreamReplayAction

    data class EnableEntity(
        override val actionId: String,
        override val elapsedTime: Double,
        val entity: LivestreamEntity
    ) : LivestreamReplayAction

    data class DisableEntity(
        override val actionId: String,
        override val elapsedTime: Double,
        val entity: LivestreamEntity
    ) : LivestreamReplayAction

    data class PinMessage(
        override val actionId: String,
        override val elapsedTime: Double,
        val messageText: String
    ) : LivestreamReplayAction

    /**
     * Unlike PinMessage, this variant carries no message text, only the shared id and time.
     */
    data class UnpinMessage(
        override val actionId: String,
        override val elapsedTime: Double
    ) : LivestreamReplayAction

    data class StreamerJoin(
        override val actionId: String,
        override val elapsedTime: Double
    ) : LivestreamReplayAction

    data class StreamerLeave(
        override val actionId: String,
        override val elapsedTime: Double
    ) : LivestreamReplayAction

    data class CompleteLivestream(
        override val actionId: String,
        override val elapsedTime: Double,
    ) : LivestreamReplayAction

}
