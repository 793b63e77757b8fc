package com.zendevia.channelconn.heart

/**
 * A batch of hearts: [batchCount] hearts sent since the last batch.
 */
data class LivestreamHeartEvent(val batchCount: Int)
