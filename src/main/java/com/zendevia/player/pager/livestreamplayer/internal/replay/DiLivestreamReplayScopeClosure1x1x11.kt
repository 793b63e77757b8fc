/*
 * Factory for the replay actions repository. It resolves a String qualified as feedElementId and
 * the LivestreamReplayActionsApi from the module, and passes both into
 * LivestreamReplayActionsRepositoryImpl.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayActionsApi
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.actions.LivestreamReplayActionsRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository

internal class DiLivestreamReplayScopeClosure1x1x11(
    private val module: DiModule,
) : (ParametersHolder) -> LivestreamReplayActionsRepository {

    /**
     * Both lookups receive new empty holders, so the caller's parameters never reach them. The
     * livestream id is whatever the module binds under the feedElementId name, not a value passed
     * in at call time.
     */
    override fun invoke(it: ParametersHolder): LivestreamReplayActionsRepository =
        LivestreamReplayActionsRepositoryImpl(
            livestreamId = module.provide(
                key = createKey<String>("feedElementId"),
                parametersHolder = ParametersHolder(),
            ),
            api = module.provide(
                key = createKey<LivestreamReplayActionsApi>(),
                parametersHolder = ParametersHolder()
            ),
        )
}
