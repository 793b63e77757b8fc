/*
 * Adds the image loader module to the given DI scope when this object is invoked as a scope setup
 * function.
 */
package com.zendevia.shopping.internal.products

import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.firework.imageLoaderModule

internal object ImageLoaderModuleSetup : (DiScope) -> Unit {
    override fun invoke(diScope: DiScope) {
        diScope.module(imageLoaderModule)
    }
}
