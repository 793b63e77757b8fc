/*
 * Factory for ResetReplayEventsToPositionUseCase, which takes the same two replay repositories as
 * the proceed use case but feeds them to a different use case.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ResetReplayEventsToPositionUseCase

internal class DiLivestreamReplayScopeClosure1x1x15(
    private val module: DiModule,
): (ParametersHolder) -> ResetReplayEventsToPositionUseCase {

    /**
     * Both repositories are resolved by unqualified interface type and get fresh empty parameter
     * holders. The caller's holder is discarded, so nothing supplied at resolution time can change
     * which repository instances are used.
     */
    override fun invoke(it: ParametersHolder): ResetReplayEventsToPositionUseCase =
        ResetReplayEventsToPositionUseCase(
            livestreamReplayActionsRepository = module.provide(
                key = createKey<LivestreamReplayActionsRepository>(),
                parametersHolder = ParametersHolder(),
            ),
            livestreamReplayMessagesRepository = module.provide(
                key = createKey<LivestreamReplayMessagesRepository>(),
                parametersHolder = ParametersHolder(),
            )
        )
}
