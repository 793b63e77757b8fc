/*
 * Declares two DI modules for the showroom gateway feature. The first registers singletons for a
 * logger tagged "Showroom"/"Gateway", a cache, a remote service built on an injected HTTP client,
 * and a repository bound to its interface that combines those three. The scoped module registers a
 * factory under the ShowroomGatewayViewModel key. That factory yields a ViewModelProvider.Factory,
 * which builds the view model from named parameters and the repository. Both are getter
 * properties, so each read builds a new module.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.gateway

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.data.ShowroomGatewayCache
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.data.ShowroomGatewayRemoteService
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.data.ShowroomGatewayRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.domain.ShowroomGatewayRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.gateway.presentation.ShowroomGatewayViewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal val showroomGatewayFeatureModule: DiModule
    get() = module {
        singleProvide {
            LivestreamLogger("Showroom", "Gateway")
        }
        singleProvide {
            ShowroomGatewayCache()
        }
        singleProvide {
            ShowroomGatewayRemoteService(
                httpClient = get()
            )
        }
        // Registered under the interface type, so consumers ask for ShowroomGatewayRepository
        // rather than the implementation.
        singleProvide<ShowroomGatewayRepository> {
            ShowroomGatewayRepositoryImpl(
                cache = get(),
                remoteService = get(),
                logger = get()
            )
        }
    }

internal val showroomGatewayFeatureScopedModule: DiModule
    get() = module {
        // Registers a lazily created, cached view model factory for ShowroomGatewayViewModel
        factories[createKey("", ShowroomGatewayViewModel::class.java)] =
            object : TypeFactory<ViewModelProvider.Factory> {
                // Cached per TypeFactory object; because the module getter builds a new object on
                // each read, this cache lives only as long as that module instance.
                private var factory: ViewModelProvider.Factory? = null

                // Later calls return the first factory built, and paramsHolder is never read.
                override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                    factory?.let { return it }
                    val created = object : ViewModelProvider.Factory {
                        // modelClass is ignored and a ShowroomGatewayViewModel is always returned,
                        // cast to T; its dependencies are resolved on each create call, not when
                        // the factory is built.
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            ShowroomGatewayViewModel(
                                embedInstanceId = get("embedInstanceId"),
                                id = get("feedElementId"),
                                repository = get(),
                                pipObservable = get()
                            ) as T
                    }
                    factory = created
                    return created
                }
            }
    }
