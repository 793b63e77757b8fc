/*
 * Factory for LoadReplayCachesUseCase, which is built from the replay actions and messages
 * repositories that the DiModule resolves.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.usecase.LoadReplayCachesUseCase

internal class DiLivestreamReplayScopeClosure1x1x16(
    private val module: DiModule,
) : (ParametersHolder) -> LoadReplayCachesUseCase {

    /**
     * The two lookups use only the interface type as key, each with an empty ParametersHolder. The
     * incoming parameters are unused, so every call depends solely on the module's bindings for
     * these two types.
     */
    override fun invoke(it: ParametersHolder): LoadReplayCachesUseCase =
        LoadReplayCachesUseCase(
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
