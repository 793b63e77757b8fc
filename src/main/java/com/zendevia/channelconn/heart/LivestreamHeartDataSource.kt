package com.zendevia.channelconn.heart

import kotlinx.coroutines.flow.Flow

/**
 * Hearts of a livestream: the batches others sent, and sending one.
 */
interface LivestreamHeartDataSource {
    val heartEventFlow: Flow<LivestreamHeartEvent>

    suspend fun sendHeart(): LivestreamHeartSendResult
}
