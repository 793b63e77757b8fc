/*
 * Exposes the feed service's DI modules as getters, so each read calls module(...) again and
 * returns its result.
 */
package com.zendevia.feed

import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule

internal val feedServiceModule: DiModule
    get() = module(DiFeedServiceModuleClosure)

@InternalFireworkApi
internal val feedServiceScopedModule: DiModule
    get() = module(DiFeedServiceScopedModuleClosure)

internal const val FEED_WEB_SOCKET_LOGGER_QUALIFIER = "FEED_WEB_SOCKET_LOGGER_QUALIFIER"
