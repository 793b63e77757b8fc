/*
 * Creates the live poll events repository. Each invocation resolves a LivestreamPollDataSource and
 * a PollInteractedDataStore through the module and passes both to a new
 * PollEventsRepositoryLiveImpl.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.channelconn.poll.LivestreamPollDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.poll.data.datastore.PollInteractedDataStore
import com.zendevia.player.common.widget.poll.domain.PollEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.poll.data.PollEventsRepositoryLiveImpl

/**
 * Both dependencies are looked up on every invoke, not once when this factory is built.
 */
internal class DiLivestreamLiveScopeClosure1x1x18(
    private val module: DiModule,
) : (ParametersHolder) -> PollEventsRepository {
    override fun invoke(it: ParametersHolder): PollEventsRepository {
        // The data source must come first and the interacted data store second, in the order the
        // constructor takes them. Neither lookup receives the caller's parameters.
        return PollEventsRepositoryLiveImpl(
            module.provide(createKey("", LivestreamPollDataSource::class.java), ParametersHolder()),
            module.provide(createKey("", PollInteractedDataStore::class.java), ParametersHolder())
        )
    }
}
