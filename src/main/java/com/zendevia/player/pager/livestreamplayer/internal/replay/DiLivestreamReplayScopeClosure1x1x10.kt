/*
 * Factory that builds a LivestreamReplayActionsApi around the HttpClient resolved from the
 * DiModule it was given.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.network.http.HttpClient
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayActionsApi

internal class DiLivestreamReplayScopeClosure1x1x10(
    private val module: DiModule,
) : (ParametersHolder) -> LivestreamReplayActionsApi {

    /**
     * The incoming holder is ignored, and the HttpClient lookup gets a fresh empty
     * ParametersHolder on each call.
     */
    override fun invoke(it: ParametersHolder): LivestreamReplayActionsApi =
        LivestreamReplayActionsApi(
            httpClient = module.provide(createKey<HttpClient>(), ParametersHolder())
        )
}
