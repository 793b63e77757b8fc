/*
 * Registers the heart widget's dependencies in one module: a logger tagged "Live" and "Heart", the
 * heart repository, the send-heart use case and a view model factory. The repository and use case
 * both take the value registered as "feedElementId" and resolve their other parameters from the
 * same graph. The logger and repository use singleProvide, the use case uses factoryProvide, and
 * the view model factory is written straight into the factories map.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.heart

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.TypeFactory
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.data.HeartRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.HeartRepository
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.domain.usecase.SendHeartUseCase
import com.zendevia.player.pager.livestreamplayer.internal.widget.heart.presentation.HeartViewModel

/**
 * This is declared with a getter, so every read of the property runs module again and returns a
 * new DiModule.
 */
internal val heartFeatureScopedModule: DiModule get() = module {
    singleProvide<LivestreamLogger> {
        LivestreamLogger(
            "Live",
            "Heart"
        )
    }
    singleProvide<HeartRepository> {
        HeartRepositoryImpl(
            livestreamId = provide("feedElementId"),
            livestreamHeartDataSource = provide(),
            logger = provide()
        )
    }

    factoryProvide<SendHeartUseCase> {
        SendHeartUseCase(
            streamableId = provide("feedElementId"),
            videoInfo = provide(),
            heartRepository = provide(),
            logger = provide(),
            hostAppAnalyticsReporter = provide()
        )
    }

    // The key combines an empty name with HeartViewModel's class, yet the entry builds a
    // ViewModelProvider.Factory rather than the view model itself.
    factories[createKey("", HeartViewModel::class.java)] = object : TypeFactory<ViewModelProvider.Factory> {
        // The view model factory is created once and reused for later builds
        private var factory: ViewModelProvider.Factory? = null

        override fun build(paramsHolder: ParametersHolder): ViewModelProvider.Factory {
            factory?.let { return it }
            val newFactory = object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return HeartViewModel(
                        heartRepository = provide(),
                        sendHeartUseCase = provide()
                    ) as T
                }
            }
            factory = newFactory
            return newFactory
        }
    }
}
