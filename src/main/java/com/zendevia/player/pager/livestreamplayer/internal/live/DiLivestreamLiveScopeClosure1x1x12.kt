/*
 * Creates the sold-out product events repository for the live scope. Each invocation resolves a
 * LivestreamProductDataSource through the module and hands it to a new
 * SoldOutProductEventsRepositoryLiveImpl.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.data.SoldOutProductEventsRepositoryLiveImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.domain.SoldOutProductEventsRepository

/**
 * The data source is resolved lazily inside invoke, not when this factory is constructed.
 */
internal class DiLivestreamLiveScopeClosure1x1x12(
    private val module: DiModule,
) : (ParametersHolder) -> SoldOutProductEventsRepository {
    /**
     * The caller's parameters are ignored. A fresh ParametersHolder with no arguments is passed to
     * the lookup.
     */
    override fun invoke(it: ParametersHolder): SoldOutProductEventsRepository {
        return SoldOutProductEventsRepositoryLiveImpl(
            module.provide(createKey("", LivestreamProductDataSource::class.java), ParametersHolder())
        )
    }
}
