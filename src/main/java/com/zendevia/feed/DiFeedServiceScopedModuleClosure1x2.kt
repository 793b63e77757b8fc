/*
 * Builds the local feed cache as a LocalFeedStoreImpl, fetching its FeedLogger from the module
 * each time the factory runs.
 */
package com.zendevia.feed

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.feed.internal.local.LocalFeedCache
import com.zendevia.feed.internal.local.LocalFeedStoreImpl

internal class DiFeedServiceScopedModuleClosure1x2(private val module: DiModule) :
    Function1<ParametersHolder, LocalFeedCache> {
    /**
     * The incoming parameters are not forwarded, and the logger lookup uses a new ParametersHolder
     * instead.
     */
    override fun invoke(parametersHolder: ParametersHolder): LocalFeedCache =
        LocalFeedStoreImpl(module.provide(createKey("", FeedLogger::class.java), ParametersHolder()))
}
