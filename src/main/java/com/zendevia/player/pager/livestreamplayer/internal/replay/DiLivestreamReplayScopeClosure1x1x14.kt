/*
 * Factory for ProceedReplayEventsPositionUseCase, which is given both replay repositories, one for
 * actions and one for messages, resolved from the DiModule.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.ProceedReplayEventsPositionUseCase

internal class DiLivestreamReplayScopeClosure1x1x14(
    private val module: DiModule,
) : (ParametersHolder) -> ProceedReplayEventsPositionUseCase {

    /**
     * Both repositories are looked up by interface type alone, with no qualifier. The use case
     * therefore receives whatever implementation the module binds to each type. Named arguments
     * fix which repository goes to which parameter, so the order of the two lookups does not
     * matter.
     */
    override fun invoke(it: ParametersHolder): ProceedReplayEventsPositionUseCase =
        ProceedReplayEventsPositionUseCase(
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
