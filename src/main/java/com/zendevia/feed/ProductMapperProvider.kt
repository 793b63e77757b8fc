/*
 * Builds a ProductMapper from the ProductUnitMapper and FeedRequestMapper registered in the given
 * module, resolving both only when the factory is invoked.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.remote.mapper.FeedRequestMapper
import com.zendevia.feed.internal.remote.mapper.ProductMapper
import com.zendevia.feed.internal.remote.mapper.ProductUnitMapper

internal class ProductMapperProvider(private val module: DiModule) :
    Function1<ParametersHolder, ProductMapper> {
    /**
     * Each dependency is looked up with a new ParametersHolder, so parameters given to this
     * factory never reach ProductUnitMapper or FeedRequestMapper.
     */
    override fun invoke(parametersHolder: ParametersHolder): ProductMapper =
        ProductMapper(
            module.provide(createKey("", ProductUnitMapper::class.java), ParametersHolder()),
            module.provide(createKey("", FeedRequestMapper::class.java), ParametersHolder())
        )
}
