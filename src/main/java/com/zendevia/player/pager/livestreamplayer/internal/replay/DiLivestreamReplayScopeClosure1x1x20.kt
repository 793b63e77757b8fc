/*
 * Supplies the PollEventsRepository interface with PollEventsRepositoryReplayImpl. It combines
 * four dependencies resolved from the DiModule with a logger that it constructs itself.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.poll.data.datastore.PollInteractedDataStore
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.actions.LivestreamReplayActionsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.poll.data.PollEventsRepositoryReplayImpl

internal class DiLivestreamReplayScopeClosure1x1x20(
    private val module: DiModule,
) : (ParametersHolder) -> PollEventsRepository {

    /**
     * The feedElementId-qualified String, the details repository, the poll data store and the
     * replay actions repository are each resolved with an empty ParametersHolder, so the caller's
     * holder is ignored. The logger is not looked up in the module; a new LivestreamLogger tagged
     * "Replay" and "Poll" is created on every invocation.
     */
    override fun invoke(it: ParametersHolder): PollEventsRepository =
        PollEventsRepositoryReplayImpl(
            streamableId = module.provide(
                key = createKey<String>("feedElementId"),
                parametersHolder = ParametersHolder(),
            ),
            livestreamDetailsRepository = module.provide(
                key = createKey<LivestreamDetailsRepository>(),
                parametersHolder = ParametersHolder(),
            ),
            pollInteractedDataStore = module.provide(
                key = createKey<PollInteractedDataStore>(),
                parametersHolder = ParametersHolder(),
            ),
            replayActionsRepository = module.provide(
                key = createKey<LivestreamReplayActionsRepository>(),
                parametersHolder = ParametersHolder(),
            ),
            logger = LivestreamLogger("Replay", "Poll"),
        )
}
