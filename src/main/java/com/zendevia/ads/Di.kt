/*
 * Declares the dependency bindings for the ads service: a logger, a settings parser, a remote
 * source, an XML parser, a downloader and two repositories. Each binding is looked up by its class
 * plus a qualifier string, which is empty for most. DefaultAdSettingsRepository is built on
 * AdRemoteSource. AdsRepositoryImpl is built on the downloader, the logger and that settings
 * repository.
 */
package com.zendevia.ads

import com.zendevia.ads.internal.DefaultAdSettingsRepository
import com.zendevia.ads.internal.AdsRepositoryImpl
import com.zendevia.ads.internal.log.AdLogger
import com.zendevia.ads.internal.remote.AdDownloader
import com.zendevia.ads.internal.remote.AdRemoteSource
import com.zendevia.ads.internal.remote.AdVideoDownloader
import com.zendevia.ads.internal.utils.AdSettingsParser
import com.zendevia.ads.internal.utils.xmlparser.XmlResponseParser
import com.zendevia.authentication.Authenticator
import com.zendevia.common.ad.AdOption
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.google.gson.Gson
import com.zendevia.network.http.HttpClient
import com.zendevia.utility.EnvironmentInfoProvider

/**
 * Qualifier under which the redirect count must be bound; it is public so the binding can use the
 * same string.
 */
const val REDIRECT_COUNT_QUALIFIER = "REDIRECT_COUNT_QUALIFIER"
/**
 * Declared with a getter, so every read of this property runs module again rather than reusing one
 * value.
 */
val adsServiceScopedModule: DiModule get() = module {
    singleProvide(AdLogger::class.java, "") { _ ->
        AdLogger()
    }

    singleProvide(AdRemoteSource::class.java, "") { _ ->
        AdRemoteSource(
            provide(createKey("", Authenticator::class.java), ParametersHolder()),
            provide(createKey("", HttpClient::class.java), ParametersHolder()),
            provide(createKey("CLIENT_ID_QUALIFIER", String::class.java), ParametersHolder()),
            provide(createKey("", EnvironmentInfoProvider::class.java), ParametersHolder()),
            provide(createKey("", AdSettingsParser::class.java), ParametersHolder())
        )
    }

    singleProvide(AdSettingsParser::class.java, "") { _ ->
        AdSettingsParser(
            provide(createKey("", Gson::class.java), ParametersHolder()),
            provideOrNull(createKey("", AdOption::class.java), ParametersHolder()),
            provide(createKey("", AdLogger::class.java), ParametersHolder())
        )
    }

    // This is the only binding here registered with factoryProvide rather than singleProvide.
    factoryProvide(XmlResponseParser::class.java, "") { _ ->
        XmlResponseParser()
    }

    singleProvide(AdDownloader::class.java, "") { _ ->
        val httpClient: HttpClient = provide(createKey("", HttpClient::class.java), ParametersHolder())
        val adLogger: AdLogger = provide(createKey("", AdLogger::class.java), ParametersHolder())
        val adSettingsParser: AdSettingsParser = provide(createKey("", AdSettingsParser::class.java), ParametersHolder())
        val adOption: AdOption? = provideOrNull(createKey("", AdOption::class.java), ParametersHolder())
        // Int::class.javaObjectType is the boxed Integer class, whereas Int::class.java would be
        // primitive int; the key must match the class the count was bound under.
        val redirectCount: Int = provide(createKey(REDIRECT_COUNT_QUALIFIER, Int::class.javaObjectType), ParametersHolder())
        val responseParser: XmlResponseParser = provide(createKey("", XmlResponseParser::class.java), ParametersHolder())
        // The AdDownloader key resolves to the AdVideoDownloader implementation, which takes the
        // redirect count first and the optional AdOption second.
        AdVideoDownloader(
            redirectCount,
            adOption,
            httpClient,
            adLogger,
            adSettingsParser,
            responseParser
        )
    }

    singleProvide(AdsRepository::class.java, "") { _ ->
        AdsRepositoryImpl(
            provide(createKey("", AdDownloader::class.java), ParametersHolder()),
            provide(createKey("", AdLogger::class.java), ParametersHolder()),
            provide(createKey("", AdSettingsRepository::class.java), ParametersHolder())
        )
    }

    singleProvide(AdSettingsRepository::class.java, "") { _ ->
        val channelId: String? = provideOrNull(createKey("CHANNEL_ID_QUALIFIER", String::class.java), ParametersHolder())
        val playlistId: String? = provideOrNull(createKey("PLAYLIST_ID_QUALIFIER", String::class.java), ParametersHolder())
        DefaultAdSettingsRepository(
            provide(createKey("", AdRemoteSource::class.java), ParametersHolder()),
            channelId,
            playlistId
        )
    }
}
