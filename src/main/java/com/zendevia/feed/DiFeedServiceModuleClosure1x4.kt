/*
 * Builds a ProductUnitOptionMapper that depends on a FeedErrorMapper, which is looked up in the
 * captured DiModule on every invoke.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.remote.mapper.FeedErrorMapper
import com.zendevia.feed.internal.remote.mapper.ProductUnitOptionMapper

internal class DiFeedServiceModuleClosure1x4(
    private val module: DiModule,
) : (ParametersHolder) -> ProductUnitOptionMapper {
    override fun invoke(it: ParametersHolder): ProductUnitOptionMapper {
        // Uses an empty qualifier and a new empty ParametersHolder; the caller's parameters are
        // not forwarded.
        return ProductUnitOptionMapper(
            module.provide(
                createKey("", FeedErrorMapper::class.java),
                ParametersHolder()
            )
        )
    }
}
