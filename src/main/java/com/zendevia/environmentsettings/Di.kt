/*
 * Registers a DI module that builds the environment settings repository as a singleton from a log
 * writer, a Gson-backed config deserializer, and remote and local data sources. The log writer is
 * registered on its own so each data source and the repository can obtain it through provide.
 */
package com.zendevia.environmentsettings

import com.zendevia.authentication.Authenticator
import com.zendevia.di.functions.module
import com.zendevia.environmentsettings.internal.EnvironmentConfigDeserializer
import com.zendevia.environmentsettings.internal.EnvironmentSettingsRepositoryImpl
import com.zendevia.environmentsettings.internal.LocalDataSource
import com.zendevia.environmentsettings.internal.RemoteDataSource
import com.zendevia.environmentsettings.internal.log.EnvironmentSettingsLogWriter
import com.google.gson.Gson
import com.zendevia.network.http.HttpClient
import com.zendevia.storage.KeyValueStorage

/**
 * Provides [EnvironmentSettingsRepository] as singleton.
 */
internal val environmentSettingsModule = module {
    singleProvide {
        EnvironmentSettingsLogWriter()
    }

    singleProvide<EnvironmentSettingsRepository> {
        // One deserializer instance is shared by both data sources, so server responses and stored
        // JSON are parsed the same way.
        val deserializer =
            EnvironmentConfigDeserializer(gson = provide<Gson>())

        val remoteDataSource = RemoteDataSource(
            authenticator = provide<Authenticator>(),
            httpClient = provide<HttpClient>(),
            logger = provide<EnvironmentSettingsLogWriter>(),
            environmentConfigDeserializer = deserializer
        )

        val localDataSource = LocalDataSource(
            keyValueStorage = provide<KeyValueStorage>(),
            jsonDeserializer = deserializer,
            logger = provide<EnvironmentSettingsLogWriter>()
        )

        // The implementation gets both sources and is exposed only through the
        // EnvironmentSettingsRepository interface type.
        EnvironmentSettingsRepositoryImpl(
            remoteDataSource = remoteDataSource,
            localDataSource = localDataSource,
            logger = provide<EnvironmentSettingsLogWriter>()
        )
    }
}
