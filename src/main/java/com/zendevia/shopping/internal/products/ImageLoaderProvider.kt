/*
 * Resolves an ImageLoader from the component's DI scope on each call and forwards the held
 * parameters to the scope's lookup.
 */
package com.zendevia.shopping.internal.products

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.imageloading.ImageLoader

internal class ImageLoaderProvider(
    private val component: ScopeComponent,
    private val holder: ParametersHolder
) : () -> ImageLoader {

    override fun invoke(): ImageLoader {
        val qualifier = ""
        val objectKey = createKey(qualifier, ImageLoader::class.java)
        // If nothing is bound, this throws an IllegalStateException that names the type instead of
        // returning null.
        val instance = checkNotNull(component.scope.provideOrNull(objectKey, holder)) {
            "No value found for type ${ImageLoader::class.java}"
        }
        return instance as ImageLoader
    }
}
