/*
 * Builds a DI scope with the image loader module and a module that registers a
 * HighlightProductsViewModel type factory under an empty qualifier; the getter builds a new scope
 * on every access.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.product

import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.firework.imageLoaderModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.product.presentation.HighlightProductsViewModel

internal val highlightedProductsScope: DiScope
    get() = scope {
        module(imageLoaderModule)
        module {
            factories[createKey("", HighlightProductsViewModel::class.java)] =
                HighlightProductsViewModelTypeFactory(module = this)
        }
    }
