/*
 * Builds a ProductUnitMapper from three mappers held by the module, passed as MoneyRemoteMapper,
 * ProductUnitOptionMapper and FeedRequestMapper in that constructor order.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.remote.mapper.FeedRequestMapper
import com.zendevia.feed.internal.remote.mapper.MoneyRemoteMapper
import com.zendevia.feed.internal.remote.mapper.ProductUnitMapper
import com.zendevia.feed.internal.remote.mapper.ProductUnitOptionMapper

/**
 * Keeps the module instead of the mappers, so building this provider needs nothing registered yet,
 * and the lookups happen on each invoke.
 */
internal class ProductUnitMapperProvider(private val module: DiModule) :
    Function1<ParametersHolder, ProductUnitMapper> {
    /**
     * Each lookup pairs the class with the qualifier used at registration and a new
     * ParametersHolder, leaving the incoming parameters unused.
     */
    override fun invoke(parametersHolder: ParametersHolder): ProductUnitMapper =
        ProductUnitMapper(
            module.provide(createKey("", MoneyRemoteMapper::class.java), ParametersHolder()),
            module.provide(createKey("", ProductUnitOptionMapper::class.java), ParametersHolder()),
            module.provide(createKey("", FeedRequestMapper::class.java), ParametersHolder())
        )
}
