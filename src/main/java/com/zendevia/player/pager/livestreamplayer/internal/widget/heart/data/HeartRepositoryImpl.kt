/*
 * Adapts the heart data source to the domain HeartRepository: sendHeart turns each send result
 * into a SendHeartResult and logs it with the livestream id, and heartFlow reduces incoming heart
 * events to their batch counts.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart.data

import com.zendevia.channelconn.heart.LivestreamHeartDataSource
import com.zendevia.channelconn.heart.LivestreamHeartSendResult
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.SendHeartResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.filterNotNull

internal class HeartRepositoryImpl(
    private val livestreamId: String,
    private val livestreamHeartDataSource: LivestreamHeartDataSource,
    private val logger: LivestreamLogger
) : HeartRepository {
    override suspend fun sendHeart(): SendHeartResult {
        return when (val sendHeartResult = livestreamHeartDataSource.sendHeart()) {
            is LivestreamHeartSendResult.Failure.NoConnection -> {
                logger.e("$livestreamId - Error sending heart - No connection")
                // NoConnection carries no cause, so fixed text is used; an UnknownError passes its
                // own cause through unchanged.
                SendHeartResult.Failed(cause = "No connection")
            }

            is LivestreamHeartSendResult.Failure.UnknownError -> {
                logger.e("$livestreamId - Error sending heart - Unknown error: ${sendHeartResult.cause}")
                SendHeartResult.Failed(cause = sendHeartResult.cause)
            }

            is LivestreamHeartSendResult.Success -> {
                logger.v("$livestreamId - Heart sent")
                SendHeartResult.Success
            }
        }
    }

    /**
     * The flow is built once when the repository is constructed. Null events are dropped before
     * mapping, so an event with batchCount 3 reaches collectors as 3 and a null never does.
     */
    override val heartFlow: Flow<Int> =
        livestreamHeartDataSource.heartEventFlow.filterNotNull().map { it.batchCount }
}
