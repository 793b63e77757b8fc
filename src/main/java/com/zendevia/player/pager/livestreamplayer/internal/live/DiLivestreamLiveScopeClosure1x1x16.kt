/*
 * Creates the live highlight-product events repository. Each invocation resolves a
 * LivestreamProductDataSource through the module and passes it to a new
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
 * This builds exactly what DiLivestreamLiveScopeClosure1x1x11 builds, from the same dependency.
 */
internal class DiLivestreamLiveScopeClosure1x1x16(
    private val module: DiModule,
) : (ParametersHolder) -> HighlightProductEventsRepository {
    /**
     * The caller's parameters are unused. The data source lookup is handed a freshly built
     * ParametersHolder with no arguments.
     */
    override fun invoke(it: ParametersHolder): HighlightProductEventsRepository {
        return HighlightProductEventsRepositoryLiveImpl(
            module.provide(createKey("", LivestreamProductDataSource::class.java), ParametersHolder())
        )
    }
}
