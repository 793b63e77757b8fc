/*
 * Factory for the replay messages repository. It resolves the String qualified as feedElementId
 * and the LivestreamReplayMessagesApi, then wires them into
 * LivestreamReplayMessagesRepositoryImpl, mirroring the actions repository factory.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages.LivestreamReplayMessagesApi
import com.zendevia.player.pager.livestreamplayer.internal.replay.data.messages.LivestreamReplayMessagesRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.replay.domain.messages.LivestreamReplayMessagesRepository

internal class DiLivestreamReplayScopeClosure1x1x13(
    private val module: DiModule,
) : (ParametersHolder) -> LivestreamReplayMessagesRepository {

    /**
     * The id comes from the feedElementId-qualified String binding rather than from the incoming
     * holder. Each dependency lookup uses its own empty ParametersHolder.
     */
    override fun invoke(it: ParametersHolder): LivestreamReplayMessagesRepository =
        LivestreamReplayMessagesRepositoryImpl(
            livestreamId = module.provide(
                key = createKey<String>("feedElementId"),
                parametersHolder = ParametersHolder()
            ),
            api = module.provide(
                key = createKey<LivestreamReplayMessagesApi>(),
                parametersHolder = ParametersHolder(),
            )
        )
}
