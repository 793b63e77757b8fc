/*
 * Resolves the Gson instance from GlobalDiScope with the held ParametersHolder, and throws
 * IllegalStateException when none is provided; FeedModelParser wraps it in a Lazy.
 */
package com.zendevia.feed.internal.serialization

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.google.gson.Gson

internal class GsonProvider(
    val holder: ParametersHolder
) : () -> Gson {

    override fun invoke(): Gson {
        val key = createKey("", Gson::class.java)
        return GlobalDiScope.provide(key, holder)
            ?: throw IllegalStateException("No value found for type ${Gson::class.java}")
    }

}
