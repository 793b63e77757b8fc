/*
 * Returns the detail for a livestream id, serving it from an in-memory map when present and
 * otherwise asking the API, mapping the remote model to the domain model, and storing the result.
 * Only successful fetches are stored, so a failed lookup is retried from the network on the next
 * call.
 */
package com.zendevia.player.pager.livestreamplayer.internal.details.data

import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.LivestreamDetailsApi
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.LivestreamDetailsApiResult
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.mapper.LivestreamDetailMapper
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetail
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.model.LivestreamDetailResult

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap

internal class LivestreamDetailsRepositoryImpl(
    private val api: LivestreamDetailsApi,
    private val mapper: LivestreamDetailMapper
) : LivestreamDetailsRepository {

    /**
     * Keyed by livestream id; entries are added only after a successful fetch and never removed
     * here, so a stored detail is returned for the life of this instance.
     */
    private val cache: ConcurrentMap<String, LivestreamDetail> = ConcurrentHashMap()

    override suspend fun getLivestreamDetail(livestreamId: String): LivestreamDetailResult {
        val detail = cache[livestreamId]
        return if (detail != null) {
            LivestreamDetailResult.Success(detail)
        } else {
            fetchLivestreamDetail(livestreamId)
        }
    }

    private suspend fun fetchLivestreamDetail(livestreamId: String): LivestreamDetailResult {
        // Failures carry the API's throwable through unchanged and leave the map untouched.
        return when (val result = api.getDetails(livestreamId)) {
            is LivestreamDetailsApiResult.Failed -> LivestreamDetailResult.Failed(result.throwable)
            is LivestreamDetailsApiResult.Success -> {
                val detail = mapper.map(result.livestreamDetailsRemoteModel)
                cache[livestreamId] = detail
                LivestreamDetailResult.Success(detail)
            }
        }
    }
}
