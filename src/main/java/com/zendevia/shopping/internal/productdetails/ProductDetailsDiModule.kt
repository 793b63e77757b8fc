/*
 * A DI setup function that, when invoked on a scope, registers the image loader module there.
 */
package com.zendevia.shopping.internal.productdetails

import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.firework.imageLoaderModule

internal object ProductDetailsDiModule : (DiScope) -> Unit {
    override fun invoke(scope: DiScope) {
        scope.module(imageLoaderModule)
    }
}
