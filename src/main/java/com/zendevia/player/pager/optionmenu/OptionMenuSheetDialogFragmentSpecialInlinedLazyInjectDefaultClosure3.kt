/*
 * Each call resolves an ImageLoader from the component's scope, using a key made from the
 * qualifier and that type plus the held parameters. It throws IllegalStateException naming the
 * type when nothing is found.
 */
package com.zendevia.player.pager.optionmenu

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.ScopeComponent
import com.zendevia.imageloading.ImageLoader

class OptionMenuSheetDialogFragmentSpecialInlinedLazyInjectDefaultClosure3(private val component: ScopeComponent, private val qualifier: String, private val paramsHolder: ParametersHolder) : () -> ImageLoader {
    override fun invoke(): ImageLoader =
        component.scope.provideOrNull(createKey(qualifier, ImageLoader::class.java), paramsHolder)
            ?: throw IllegalStateException("No value found for type ${ImageLoader::class.java}")
}
