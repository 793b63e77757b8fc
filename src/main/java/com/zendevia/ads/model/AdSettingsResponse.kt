/*
 * Holds ad settings at app, channel and playlist level, and any level may be null.
 */
package com.zendevia.ads.model

import com.zendevia.common.ad.AdSettings

data class AdSettingsResponse(
    val appLevelConfig: AdSettings?,
    val channelLevelConfig: AdSettings?,
    val playlistLevelConfig: AdSettings?
)
