/*
 * Stores the time of the last engagement event and the last channel and video ids in key-value
 * storage, each under its own fixed key. The millis getter and setter switch to the IO dispatcher
 * before touching storage. The id getters and setters call storage on whatever dispatcher the
 * caller is using. A missing value reads back as 0 for the time and as an empty string for either
 * id.
 */
package com.zendevia.datatracking.internal.commerce.engagement

import com.zendevia.datatracking.commerce.LastEngagementEventRepository
import com.zendevia.storage.KeyValueStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LastEngagementEventRepositoryImpl(
    private val keyValueStorage: KeyValueStorage
) : LastEngagementEventRepository {

    /**
     * Changing any of these key strings leaves values saved under the old key unreachable.
     */
    private companion object {
        // Storage keys
        const val KEY_LAST_ENGAGEMENT = "last_engagement_event_millis"
        const val eventModelTypeKey = "last_channel_id_millis"
        const val eventIdModelTypeKey = "last_video_id_millis"
        // End Storage keys
    }

    override suspend fun getLastEngagementEventMillis() = withContext(Dispatchers.IO) {
        keyValueStorage.getLong(KEY_LAST_ENGAGEMENT, 0L)
    }

    override suspend fun saveLastEngagementEventMillis(millis: Long) {
        withContext(Dispatchers.IO) {
            keyValueStorage.setValue(KEY_LAST_ENGAGEMENT, millis)
        }
    }

    override suspend fun getLastChannelId(): String {
        return keyValueStorage.getString(eventModelTypeKey, "")
    }

    override suspend fun getLastVideoId(): String {
        return keyValueStorage.getString(eventIdModelTypeKey, "")
    }

    override suspend fun saveLastChannelId(channelId: String) {
        keyValueStorage.setValue(eventModelTypeKey,channelId)
    }

    override suspend fun saveLastVideoId(videoId: String) {
        keyValueStorage.setValue(eventIdModelTypeKey,videoId)
    }
}
