/*
 * Supplies the HighlightProductEventsRepository interface with its replay implementation. That
 * implementation depends only on the replay actions repository resolved from the DiModule.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.data.HighlightProductEventsRepositoryReplayImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository

internal class DiLivestreamReplayScopeClosure1x1x19(
    private val module: DiModule,
) : (ParametersHolder) -> HighlightProductEventsRepository {

    /**
     * Unlike the chat factory, no messages repository is resolved here. The single lookup is keyed
     * by the actions repository type and ignores the incoming parameters.
     */
    override fun invoke(it: ParametersHolder): HighlightProductEventsRepository =
        HighlightProductEventsRepositoryReplayImpl(
            livestreamReplayActionsRepository = module.provide(
                key = createKey<LivestreamReplayActionsRepository>(),
                parametersHolder = ParametersHolder(),
            ),
        )
}
