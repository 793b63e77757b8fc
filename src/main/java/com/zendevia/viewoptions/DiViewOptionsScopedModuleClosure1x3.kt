/*
 * Extracts the feed resource from the baseOption of the resolved ViewOptions and returns it as a
 * nullable FeedResource.
 */
package com.zendevia.viewoptions

import com.zendevia.common.feed.FeedResource
import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiViewOptionsScopedModuleClosure1x3(
    private val module: DiModule
) : Function1<ParametersHolder, FeedResource?> {
    override fun invoke(it: ParametersHolder): FeedResource? {
        val node: DiNode = module
        // A missing feedResource is returned as null rather than replaced, so callers must handle
        // that case. The argument holder goes unused.
        return (node.provide(createKey("", ViewOptions::class.java), ParametersHolder()) as ViewOptions)
            .baseOption
            .feedResource
    }
}
