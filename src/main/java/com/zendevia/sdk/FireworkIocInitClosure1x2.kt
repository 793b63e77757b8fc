/*
 * Resolves the ToggleHub from the global DI scope and initializes it inside a coroutine.
 */
package com.zendevia.sdk

import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.featuretoggle.ToggleHub
import kotlinx.coroutines.CoroutineScope

internal class FireworkIocInitClosure1x2 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A missing binding fails fast with an IllegalStateException naming the type, instead of
        // skipping init.
        val toggleHub = GlobalDiScope.provide<ToggleHub>(createKey("", ToggleHub::class.java), ParametersHolder())
            ?: error("No value found for type ${ToggleHub::class.java}")
        toggleHub.init()
    }
}
