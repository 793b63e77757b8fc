/*
 * Defines the dependency scope for the paused widget: a single PausedRepository built on the
 * livestream status data source, and a factory entry under the PausedViewModel key. Because the
 * getter calls scope on each read, every access builds a new scope.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.scope
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.data.PausedRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.domain.PausedRepository
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.paused.presentation.PausedViewModel

internal val pausedFeatureScope
    get() = scope {
        module {
            // Uses the same qualifier that the lookups below pass to createKey, so those lookups
            // find it.
            singleProvide(PausedRepository::class.java, "") {
                PausedRepositoryImpl(
                    provide(createKey("", LivestreamStatusDataSource::class.java), ParametersHolder())
                )
            }
            val key = createKey("", PausedViewModel::class.java)
            // Placed straight into the factories map under the view model's key. It produces a
            // ViewModelProvider.Factory, not the view model itself.
            factories[key] = object : TypeFactory<ViewModelProvider.Factory> {
                private var factory: ViewModelProvider.Factory? = null

                // The view model factory is created once and then reused.
                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    factory?.let { return it }
                    val created = object : ViewModelProvider.Factory {
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                            // The repository is requested on each create call. Whatever modelClass
                            // is asked for, a PausedViewModel is returned.
                            return PausedViewModel(
                                provide(createKey("", PausedRepository::class.java), ParametersHolder())
                            ) as T
                        }
                    }
                    factory = created
                    return created
                }
            }
        }
    }
