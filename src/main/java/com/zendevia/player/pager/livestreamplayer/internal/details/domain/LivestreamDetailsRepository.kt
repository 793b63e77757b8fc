/*
 * Declares a suspending lookup that turns a livestream id into a result holding either detail data
 * or a failure.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.domain

import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetailResult

internal interface LivestreamDetailsRepository {

    /**
     * For a given [livestreamId], returns a [LivestreamDetailResult]
     */
    suspend fun getLivestreamDetail(livestreamId: String): LivestreamDetailResult
}
