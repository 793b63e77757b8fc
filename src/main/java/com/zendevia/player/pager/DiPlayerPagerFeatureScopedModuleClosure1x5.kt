/*
 * Builds a LazyLoaderImpl backed by the feed repository, ads repository and ad settings repository
 * taken from the module, each under an empty qualifier.
 */
package com.zendevia.player.pager

import com.zendevia.ads.AdSettingsRepository
import com.zendevia.ads.AdsRepository
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.FeedRepository
import com.zendevia.player.pager.internal.lazy.LazyLoader
import com.zendevia.player.pager.internal.lazy.LazyLoaderImpl

internal class DiPlayerPagerFeatureScopedModuleClosure1x5(private val module: DiModule) :
    (ParametersHolder) -> LazyLoader {

    override fun invoke(paramsHolder: ParametersHolder): LazyLoader = LazyLoaderImpl(
        firstNextItemSize = 2,
        feedRepository = module.provide(createKey("", FeedRepository::class.java), ParametersHolder()),
        adsRepository = module.provide(createKey("", AdsRepository::class.java), ParametersHolder()),
        adSettingsRepository = module.provide(
            createKey("", AdSettingsRepository::class.java),
            ParametersHolder()
        )
    )

}
