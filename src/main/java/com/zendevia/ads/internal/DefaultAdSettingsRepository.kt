package com.zendevia.ads.internal

import com.zendevia.ads.AdSettingsRepository
import com.zendevia.ads.internal.remote.AdRemoteSource
import com.zendevia.ads.model.AdSettingsResponse
import com.zendevia.common.ad.AdSettings
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Fetches the ad settings once (the first call) and answers the most specific level that has
 * settings: the playlist's, else the channel's, else the app's. A failed fetch is tried again on
 * the next call.
 */
internal class DefaultAdSettingsRepository(
    private val adRemoteSource: AdRemoteSource,
    private val channelId: String?,
    private val playlistId: String?,
) : AdSettingsRepository {

    private val mutex = Mutex()
    private var response: AdSettingsResponse? = null

    override suspend fun getEffectiveAdSettings(): AdSettings? {
        val settings = mutex.withLock {
            response ?: adRemoteSource.fetchAdSettings(channelId, playlistId).also { response = it }
        } ?: return null
        return settings.playlistLevelConfig ?: settings.channelLevelConfig ?: settings.appLevelConfig
    }
}
