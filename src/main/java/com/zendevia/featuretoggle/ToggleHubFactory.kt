/*
 * Builds a ToggleHub from three sources and combines them in a CompositeToggleHub: defaults read
 * through the Android context, values kept in a key-value store, and a remote source reached over
 * HTTP with an app id. Only create is public. Each private helper constructs one source, so no
 * source is shared between calls, and every call returns a new hub.
 */
package com.zendevia.featuretoggle

import android.content.Context
import com.zendevia.featuretoggle.internal.CompositeToggleHub
import com.zendevia.featuretoggle.internal.DefaultToggleRepository
import com.zendevia.featuretoggle.internal.FeatureToggleLogWriter
import com.zendevia.featuretoggle.internal.FeatureToggleSource
import com.zendevia.featuretoggle.internal.LocalToggleRepositoryImpl
import com.zendevia.featuretoggle.internal.RemoteFeatureToggleSource
import com.zendevia.featuretoggle.internal.RemoteToggleRepository
import com.zendevia.network.http.HttpClient
import com.zendevia.storage.KeyValueStorage

object ToggleHubFactory {

    private fun createDefaultToggleRepository(
        context: Context,
    ): FeatureToggleSource {
        return DefaultToggleRepository(context)
    }

    private fun createLocalToggleRepository(
        keyValueStorage: KeyValueStorage,
    ): RemoteFeatureToggleSource {
        // Unlike the other two sources, the stored source is typed as RemoteFeatureToggleSource
        // and gets its own FeatureToggleLogWriter.
        return LocalToggleRepositoryImpl(
            storage = keyValueStorage,
            logger = FeatureToggleLogWriter(),
        )
    }

    private fun createRemoteToggleRepository(
        httpClient: HttpClient,
        oauthAppId: String,
    ): FeatureToggleSource {
        return RemoteToggleRepository(
            oauthAppId = oauthAppId,
            httpClient = httpClient,
        )
    }

    fun create(
        context: Context,
        httpClient: HttpClient,
        keyValueStorage: KeyValueStorage,
        oauthAppId: String,
    ): ToggleHub {
        val defaultRepository = createDefaultToggleRepository(
            context = context
        )

        val localRepository = createLocalToggleRepository(
            keyValueStorage = keyValueStorage,
        )
        val remoteRepository = createRemoteToggleRepository(
            httpClient = httpClient,
            oauthAppId = oauthAppId,
        )

        // Each source is passed by its named role. The order in which they are consulted is
        // decided inside CompositeToggleHub, not here.
        return CompositeToggleHub(
            defaultToggleRepository = defaultRepository,
            localToggleRepository = localRepository,
            remoteToggleRepository = remoteRepository,
        )
    }
}
