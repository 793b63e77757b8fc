/*
 * Creates the update-product events repository. Each invocation resolves a
 * LivestreamProductDataSource from the module and wraps it in a new
 * UpdateProductEventsRepositoryImpl.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.data.UpdateProductEventsRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.UpdateProductEventsRepository

/**
 * The module is kept so the data source can be looked up on every invoke, rather than once at
 * construction.
 */
internal class DiLivestreamLiveScopeClosure1x1x15(
    private val module: DiModule,
) : (ParametersHolder) -> UpdateProductEventsRepository {
    /**
     * The incoming parameters are ignored, and the lookup receives a new ParametersHolder with no
     * arguments.
     */
    override fun invoke(it: ParametersHolder): UpdateProductEventsRepository {
        return UpdateProductEventsRepositoryImpl(
            module.provide(createKey("", LivestreamProductDataSource::class.java), ParametersHolder())
        )
    }
}
