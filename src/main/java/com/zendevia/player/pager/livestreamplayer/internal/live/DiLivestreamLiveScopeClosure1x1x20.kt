/*
 * Creates the live question events repository. Each invocation resolves a
 * LivestreamQuestionDataSource and a QuestionAnsweredDataStore from the module and hands both to a
 * new QuestionEventsRepositoryLiveImpl.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.channelconn.question.LivestreamQuestionDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.widget.question.data.datastore.QuestionAnsweredDataStore
import com.zendevia.player.common.widget.question.domain.QuestionEventsRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.question.data.QuestionEventsRepositoryLiveImpl

/**
 * The module is held so that both dependencies are resolved only when invoke runs.
 */
internal class DiLivestreamLiveScopeClosure1x1x20(
    private val module: DiModule,
) : (ParametersHolder) -> QuestionEventsRepository {
    override fun invoke(it: ParametersHolder): QuestionEventsRepository {
        // The order of the arguments must match the constructor: the data source comes first, then
        // the answered data store. Each lookup is given a new ParametersHolder with no arguments
        // instead of the caller's parameters.
        return QuestionEventsRepositoryLiveImpl(
            module.provide(createKey("", LivestreamQuestionDataSource::class.java), ParametersHolder()),
            module.provide(createKey("", QuestionAnsweredDataStore::class.java), ParametersHolder())
        )
    }
}
