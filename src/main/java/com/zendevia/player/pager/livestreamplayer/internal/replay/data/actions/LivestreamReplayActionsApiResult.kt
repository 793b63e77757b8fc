package com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions

/**
 * The result of [LivestreamReplayActionsApi.getActions]
 */
internal sealed interface LivestreamReplayActionsApiResult {

    /**
     * When the request fails
     *
     * @property throwable the exception
     */
    class Failed(val throwable: Throwable?) : LivestreamReplayActionsApiResult

    /**
     * When the request is successful.
     *
     * @property actions the deserialized [LivestreamReplayActions]
     */
    class Success(val actions: LivestreamReplayActions) : LivestreamReplayActionsApiResult
}
