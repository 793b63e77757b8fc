/*
 * Registers livestream details bindings with singleProvide: a mapper built with a logger, an API
 * built on an HTTP client and Gson, and a repository that combines the API and the mapper. Each
 * dependency is fetched by class with an empty qualifier and an empty ParametersHolder. These
 * lookups therefore resolve only where a binding exists under that exact key, including the
 * logger, HttpClient and Gson bindings this module does not declare.
 */
package com.zendevia.player.pager.livestreamplayer

import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.google.gson.Gson
import com.zendevia.network.http.HttpClient
import com.zendevia.player.pager.livestreamplayer.internal.details.data.LivestreamDetailsRepositoryImpl
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.LivestreamDetailsApi
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.mapper.LivestreamDetailMapper
import com.zendevia.player.pager.livestreamplayer.internal.details.domain.LivestreamDetailsRepository
import com.zendevia.player.pager.livestreamplayer.internal.log.LivestreamLogger

internal val livestreamPlayerFeatureModule: DiModule = module {
    singleProvide(LivestreamDetailMapper::class.java, "") {
        LivestreamDetailMapper(
            logger = provide<LivestreamLogger>(createKey("", LivestreamLogger::class.java), ParametersHolder())
        )
    }
    singleProvide(LivestreamDetailsApi::class.java, "") {
        LivestreamDetailsApi(
            httpClient = provide<HttpClient>(createKey("", HttpClient::class.java), ParametersHolder()),
            gson = provide<Gson>(createKey("", Gson::class.java), ParametersHolder())
        )
    }
    // The key is the interface class, not the Impl class, so consumers must request
    // LivestreamDetailsRepository to receive this implementation.
    singleProvide(LivestreamDetailsRepository::class.java, "") {
        LivestreamDetailsRepositoryImpl(
            api = provide<LivestreamDetailsApi>(createKey("", LivestreamDetailsApi::class.java), ParametersHolder()),
            mapper = provide<LivestreamDetailMapper>(createKey("", LivestreamDetailMapper::class.java), ParametersHolder()),
        )
    }
}
