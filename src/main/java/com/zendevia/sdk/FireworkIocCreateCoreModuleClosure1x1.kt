/*
 * Builds the core module's Gson by registering every feed type adapter factory, then every
 * livestream one, on a single GsonBuilder; the ParametersHolder argument is ignored.
 */
package com.zendevia.sdk

import com.zendevia.di.common.ParametersHolder
import com.zendevia.feed.feedTypeAdapterFactories
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.zendevia.player.pager.livestreamplayer.livestreamTypeAdapterFactories

internal object FireworkIocCreateCoreModuleClosure1x1 : (ParametersHolder) -> Gson {
    override fun invoke(it: ParametersHolder): Gson {
        val gsonBuilder = GsonBuilder()

        feedTypeAdapterFactories.forEach {
            gsonBuilder.registerTypeAdapterFactory(it)
        }
        livestreamTypeAdapterFactories.forEach {
            gsonBuilder.registerTypeAdapterFactory(it)
        }
        return gsonBuilder.create()
    }
}
