package com.zendevia.player.pager.livestreamplayer.internal.details.domain.model

/**
 * Result of fetching details of a given livestream.
 */
internal sealed interface LivestreamDetailResult {

    class Success(val livestreamDetail: LivestreamDetail) : LivestreamDetailResult
    /**
     * The throwable is nullable, so a failure may carry no cause.
     */
    class Failed(val throwable: Throwable?) : LivestreamDetailResult
}
