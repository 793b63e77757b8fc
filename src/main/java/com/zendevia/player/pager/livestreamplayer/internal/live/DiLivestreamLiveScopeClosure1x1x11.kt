/*
 * Creates the live highlight-product events repository. Each invocation resolves a
 * LivestreamProductDataSource from the module and passes it to a new
 * HighlightProductEventsRepositoryLiveImpl.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.data.HighlightProductEventsRepositoryLiveImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.HighlightProductEventsRepository

/**
 * This does the same construction as DiLivestreamLiveScopeClosure1x1x16, so the two must be
 * changed together if they are meant to stay alike.
 */
internal class DiLivestreamLiveScopeClosure1x1x11(
    private val module: DiModule,
) : (ParametersHolder) -> HighlightProductEventsRepository {
    /**
     * The incoming parameters are unused, and the data source lookup gets a new ParametersHolder
     * with no arguments.
     */
    override fun invoke(it: ParametersHolder): HighlightProductEventsRepository {
        return HighlightProductEventsRepositoryLiveImpl(
            module.provide(createKey("", LivestreamProductDataSource::class.java), ParametersHolder())
        )
    }
}
