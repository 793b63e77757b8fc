/*
 * Registers, in a DI scope, a factory keyed by CountDownViewModel that hands out a
 * ViewModelProvider.Factory. That factory builds the view model from a goal time taken from the
 * parameters holder, and from a TimeHelper and a LocaleProvider provided by the same module.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper

/**
 * A getter, so each read calls scope again instead of reusing one result.
 */
public val countDownFeatureScope: DiScope
    get() = scope {
        module {
            val key = createKey("", CountDownViewModel::class.java)
            factories[key] = object : TypeFactory<ViewModelProvider.Factory> {
                // The view model factory is built once and reused afterwards
                private var factory: ViewModelProvider.Factory? = null

                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    // Later builds return the first factory, which keeps reading the goal time
                    // from the ParametersHolder given to that first build.
                    factory?.let { return it }
                    val newFactory = object : ViewModelProvider.Factory {
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                            // Looked up as a boxed Long; if absent, create throws
                            // IllegalStateException, so the failure shows when the view model is
                            // requested, not when the factory is built.
                            val goalDateTime = paramsHolder.getOrNull(Long::class.javaObjectType, "")
                                ?: error("No value found for type ${Long::class.javaObjectType}")
                            val timeHelper: TimeHelper = this@module.provide(
                                createKey("", TimeHelper::class.java),
                                ParametersHolder(),
                            )
                            val localeProvider: LocaleProvider = this@module.provide(
                                createKey("", LocaleProvider::class.java),
                                ParametersHolder(),
                            )
                            // modelClass is not consulted; a CountDownViewModel is returned cast
                            // to T whatever class was asked for.
                            return CountDownViewModel(
                                goalDateTime = (goalDateTime as Number).toLong(),
                                timeHelper = timeHelper,
                                localeProvider = localeProvider,
                            ) as T
                        }
                    }
                    factory = newFactory
                    return newFactory
                }
            }
        }
    }
