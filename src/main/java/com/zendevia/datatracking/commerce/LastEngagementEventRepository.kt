/*
 * Suspending get/save pairs for the last engagement's millisecond timestamp, video id and channel
 * id; the getters never return null.
 */
package com.zendevia.datatracking.commerce

internal interface LastEngagementEventRepository {
    suspend fun getLastEngagementEventMillis(): Long

    suspend fun saveLastEngagementEventMillis(timestamp: Long)

    suspend fun getLastVideoId(): String

    suspend fun saveLastVideoId(videoId: String)

    suspend fun getLastChannelId(): String

    suspend fun saveLastChannelId(channelId: String)
}
