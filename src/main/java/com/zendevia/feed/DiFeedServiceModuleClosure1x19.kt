/*
 * Builds a KeyMomentMapper around a ProductMapper that is looked up in the captured DiModule on
 * every invoke.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.remote.mapper.KeyMomentMapper
import com.zendevia.feed.internal.remote.mapper.ProductMapper

internal class DiFeedServiceModuleClosure1x19(
    private val module: DiModule
) : (ParametersHolder) -> KeyMomentMapper {
    override fun invoke(it: ParametersHolder): KeyMomentMapper {
        // Resolves ProductMapper under an empty qualifier with new empty parameters rather than
        // the ones passed in.
        return KeyMomentMapper(
            module.provide(createKey("", ProductMapper::class.java), ParametersHolder())
        )
    }
}
