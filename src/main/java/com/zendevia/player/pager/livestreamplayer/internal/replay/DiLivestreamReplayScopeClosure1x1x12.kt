/*
 * Factory that builds a LivestreamReplayMessagesApi around the HttpClient resolved from the
 * DiModule it was given.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.network.http.HttpClient
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages.LivestreamReplayMessagesApi

internal class DiLivestreamReplayScopeClosure1x1x12(
    private val module: DiModule,
) : (ParametersHolder) -> LivestreamReplayMessagesApi {

    /**
     * The caller's parameters are ignored, and the HttpClient lookup gets a fresh empty
     * ParametersHolder on each call.
     */
    override fun invoke(it: ParametersHolder): LivestreamReplayMessagesApi =
        LivestreamReplayMessagesApi(
            httpClient = module.provide(createKey<HttpClient>(), ParametersHolder())
        )
}
