package com.zendevia.imageloading.firework

import android.content.Context
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.imageloading.HOST_APP_IMAGE_LOADER_QUALIFIER
import com.zendevia.imageloading.ImageLoader

/** The scope's [ImageLoader]: the host app's loader when it gave one, else the SDK's own. */
val imageLoaderModule: DiModule = module {
    singleProvide(ImageLoader::class.java, "") {
        GlobalDiScope.provideOrNull<ImageLoader>(HOST_APP_IMAGE_LOADER_QUALIFIER)
            ?: FireworkImageLoaderFactory.createInstance(GlobalDiScope.provide<Context>())
    }
}
