/*
 * Suspending lookup of a Playable's VastModel, which may be null; the scoped module binds
 * VastEventTrackingRepository to it.
 */
package com.zendevia.datatracking

import com.zendevia.core.vastparser.vast.VastModel
import com.zendevia.player.common.Playable

internal interface EventTrackingRepository {
    suspend fun getConfigModels(playable: Playable): VastModel?
}
