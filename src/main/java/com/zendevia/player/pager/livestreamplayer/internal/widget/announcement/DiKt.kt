/*
 * Builds a DI module that registers, under the AnnouncementViewModel key with an empty name, a
 * builder for a ViewModelProvider.Factory. That factory creates an AnnouncementViewModel from an
 * AnnouncementRepository resolved through provide.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.announcement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.presentation.AnnouncementViewModel

/**
 * As a getter, each read builds a new module, so the cached factory is shared only within one
 * module instance.
 */
internal val announcementFeatureScopedModule: DiModule get() {
    return module {
        val key: Key = createKey("", AnnouncementViewModel::class.java)
        factories[key] = object : TypeFactory<ViewModelProvider.Factory> {
            private var factory: ViewModelProvider.Factory? = null

            override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
                // The view model factory is created once and reused afterwards
                factory?.let { return it }
                val newFactory = object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        // The repository is resolved on each create call, not when the factory is
                        // built.
                        val repository: AnnouncementRepository = provide(
                            createKey("", AnnouncementRepository::class.java),
                            ParametersHolder()
                        )
                        // modelClass is not checked: an AnnouncementViewModel is returned for any
                        // requested class.
                        @Suppress("UNCHECKED_CAST")
                        return AnnouncementViewModel(repository) as T
                    }
                }
                factory = newFactory
                return newFactory
            }
        }
    }
}
