package com.zendevia.sdk

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import com.zendevia.authentication.Authenticator
import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.authentication.authenticationServiceModule
import com.zendevia.common.locale.localeModule
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.common.productinfo.commonServiceModule
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.functions.startDi
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.environmentsettings.EnvironmentSettingsResult
import com.zendevia.environmentsettings.environmentSettingsModule
import com.zendevia.featuretoggle.ToggleHubFactory
import com.zendevia.network.http.HttpClient
import com.zendevia.sdk.internal.DefaultAuthenticatorConfigProvider
import com.zendevia.sdk.internal.UserAgentConfig
import com.zendevia.storage.KeyValueStorage
import com.zendevia.storage.KeyValueStorageFactory
import com.zendevia.useragent.UserAgentConfigProvider
import com.zendevia.useragent.userAgentServiceModule
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.EnvironmentInfoProviderFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServers

/**
 * Job 28: with a client id and the base URL of the manifest meta-data, the SDK's own modules get
 * a token, the client's feature flags and the environment settings from the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkInitTest {

    @Test
    fun initialisesWithClientId() = runBlocking {
        StubServers.start()
        val context: Context = RuntimeEnvironment.getApplication()
        val baseUrl = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData.getString("fw_base_url")!!
        val clientId = "whitelabel-news-client"

        startDi {
            module {
                singleProvide(Context::class.java, "") { context }
                singleProvide(Gson::class.java, "") { Gson() }
                singleProvide(KeyValueStorage::class.java, "") { KeyValueStorageFactory.create(context) }
                singleProvide(EnvironmentInfoProvider::class.java, "") { EnvironmentInfoProviderFactory.create(context) }
                singleProvide(HttpClient::class.java, "", FireworkIocCreateCoreModuleClosure1x11(baseUrl))
                singleProvide(AuthenticatorConfigProvider::class.java, "") {
                    DefaultAuthenticatorConfigProvider(clientId, "device-1", null, "session-1")
                }
                singleProvide(UserAgentConfigProvider::class.java, "") {
                    UserAgentConfig(provide<ProductInfoProvider>())
                }
            }
            modules(localeModule, commonServiceModule, authenticationServiceModule, environmentSettingsModule, userAgentServiceModule)
        }

        val token = GlobalDiScope.provide<Authenticator>().getRefreshedToken()
        assertTrue(token.isValid)
        assertEquals("u-7f3a21", token.userId)

        val toggles = ToggleHubFactory.create(context, GlobalDiScope.provide(), GlobalDiScope.provide(), clientId)
        toggles.init()
        assertTrue(toggles.getFlag("video_cache_enabled"))
        assertFalse(toggles.getFlag("livestream_enabled"))

        val settings = GlobalDiScope.provide<EnvironmentSettingsRepository>().fetch()
        assertTrue(settings is EnvironmentSettingsResult.Remote)
        assertEquals("stub-multistream-app", settings.environmentConfig.multiStreamConfig.appId)
    }
}
