/*
 * Registers a DI scope that supplies the ViewModelProvider.Factory used to build CloseViewModel.
 * When create is called, the factory resolves each dependency through provide and takes the custom
 * close icon from PlayerUiOption's closeButtonOption.
 */
package com.zendevia.player.common.widget.close

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.player.PlayerUiOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.error.FwErrorReporter
import com.zendevia.player.common.PlayerLogger
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable

/**
 * This is a getter, so each read builds a new scope with its own cached factory.
 */
val closeFeatureScope: DiScope
    get() = scope {
        module {
            // The key names CloseViewModel under an empty qualifier, but the value registered
            // under it is a factory.
            val key = createKey("", CloseViewModel::class.java)
            factories[key] = object : TypeFactory<ViewModelProvider.Factory> {
                private var factory: ViewModelProvider.Factory? = null

                // The ViewModel factory is built on first request and reused afterwards.
                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    factory?.let { return it }
                    val newFactory = object : ViewModelProvider.Factory {
                        // The cast is unchecked: create returns a CloseViewModel whatever
                        // modelClass asks for.
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                            // Dependencies are resolved each time create runs, not when the
                            // factory is built.
                            val option = provide<PlayerUiOption>()
                            return CloseViewModel(
                                provide<StoryBlockObservable>(),
                                provide<PipObservable>(),
                                provide<StoryBlockCompactStateProvider>(),
                                provide<PipCommander>(),
                                provide<PlayerLogger>(),
                                provide<FwErrorReporter>(),
                                icon = option.closeButtonOption.icon
                            ) as T
                        }
                    }
                    factory = newFactory
                    return newFactory
                }
            }
        }
    }
