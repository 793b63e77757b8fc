/*
 * Sets up dependency injection for the more-options feature. One module provides a
 * MoreOptionsViewHelper, and one scope adds the image loader module and registers a factory for
 * MoreViewViewModel. The view model factory reads PlayerUiOption from its module node only when a
 * view model is created, not when the scope is built, so the option must be resolvable at that
 * point.
 */
package com.zendevia.player.common.widget.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.DiNode
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.functions.scope
import com.zendevia.di.module.DiModule
import com.zendevia.di.scope.DiScope
import com.zendevia.imageloading.firework.imageLoaderModule

/**
 * This is a getter, so each access builds a new module definition.
 */
internal val moreFeatureModule: DiModule
    get() = module {
        singleProvide(MoreOptionsViewHelper::class.java, "") {
            MoreOptionsViewHelper()
        }
    }

internal val moreViewScope: DiScope
    get() = scope {

        module(imageLoaderModule)
        module {
            // The key uses the view model class with an empty qualifier, but the factory stored
            // under it returns a ViewModelProvider.Factory.
            val key = createKey("", MoreViewViewModel::class.java)
            factories[key] = object : TypeFactory<ViewModelProvider.Factory> {
                // The view model factory is created once and reused for later builds
                private var factory: ViewModelProvider.Factory? = null

                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    // After the first build, the cached factory is returned and any later
                    // parameters are ignored.
                    factory?.let { return it }
                    val newFactory = object : ViewModelProvider.Factory {
                        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                            val node: DiNode = this@module
                            val option: PlayerUiOption =
                                node.provide(createKey("", PlayerUiOption::class.java), ParametersHolder())
                            @Suppress("UNCHECKED_CAST")
                            return MoreViewViewModel(option.videoDetailsOption.buttonIcon) as T
                        }
                    }
                    factory = newFactory
                    return newFactory
                }
            }
        }
    }
