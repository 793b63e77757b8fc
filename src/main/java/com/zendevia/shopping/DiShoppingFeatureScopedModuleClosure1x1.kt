/*
 * Resolves the ImageLoader for the scoped module. It prefers one bound in GlobalDiScope under a
 * host-app qualifier and otherwise builds one with FireworkImageLoaderFactory.
 */
package com.zendevia.shopping

import android.content.Context
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.imageloading.ImageLoader
import com.zendevia.imageloading.firework.FireworkImageLoaderFactory

/**
 * The incoming ParametersHolder is ignored. Context is resolved from module only when the global
 * lookup returns null, because the right side of ?: is evaluated only in that case.
 */
internal class DiShoppingFeatureScopedModuleClosure1x1(private val module: DiModule) : (ParametersHolder) -> ImageLoader {
    // Prefer the host app's image loader, fall back to the built-in one
    override fun invoke(it: ParametersHolder): ImageLoader =
        GlobalDiScope.provideOrNull(
            createKey(
                "HOST_APP_IMAGE_LOADER_QUALIFIER",
                ImageLoader::class.java,
            ),
            ParametersHolder(),
        ) ?: FireworkImageLoaderFactory.createInstance(
            module.provide(createKey("", Context::class.java), ParametersHolder()),
        )
}
