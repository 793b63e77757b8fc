/*
 * Builds the dependency module for the username update feature, and each read of the property
 * builds a new module because it is a getter. It registers a logger tagged "Live"/"Username", an
 * update use case and a view model factory. Dependencies are looked up by key inside the lambdas,
 * so lookup happens when an object is built, not when the module is declared. The use case needs a
 * String stored under the "feedElementId" key and a UsernameRepository. The view model also needs
 * a PipObservable.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.username

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.UsernameRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.domain.usecase.UpdateUsernameUseCase
import com.zendevia.player.pager.livestreamplayer.internal.widget.username.presentation.UpdateUsernameViewModel

/**
 * Needed for the unchecked "as T" cast in the view model factory below.
 */
@Suppress("UNCHECKED_CAST")
val usernameFeatureScopedModule get() = module {
    singleProvide(LivestreamLogger::class.java, "") { LivestreamLogger("Live", "Username") }
    factoryProvide(UpdateUsernameUseCase::class.java, "") {
        UpdateUsernameUseCase(
            livestreamId = provide(createKey("feedElementId", String::class.java), ParametersHolder()),
            usernameRepository = provide(createKey("", UsernameRepository::class.java), ParametersHolder()),
            logger = provide(createKey("", LivestreamLogger::class.java), ParametersHolder())
        )
    }
    // The view model factory is created on first use and reused afterwards
    factories[createKey("", UpdateUsernameViewModel::class.java)] =
        object : TypeFactory<ViewModelProvider.Factory> {
            // Stays null until the first build and then holds the one factory that later builds
            // return.
            private var factory: ViewModelProvider.Factory? = null

            override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                // A cached factory is returned as it is, and paramsHolder is never read.
                factory?.let { return it }
                val created = object : ViewModelProvider.Factory {
                    // modelClass is ignored, so every request gets an UpdateUsernameViewModel cast
                    // to T. Its dependencies are looked up again on each create call.
                    override fun <T : ViewModel> create(modelClass: Class<T>): T =
                        UpdateUsernameViewModel(
                            usernameRepository = provide(createKey("", UsernameRepository::class.java), ParametersHolder()),
                            updateUsernameUseCase = provide(createKey("", UpdateUsernameUseCase::class.java), ParametersHolder()),
                            pipObservable = provide(createKey("", PipObservable::class.java), ParametersHolder()),
                        ) as T
                }
                factory = created
                return created
            }
        }
}
