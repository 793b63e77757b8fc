package com.zendevia.sdk

import android.app.Application
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.zendevia.authentication.Authenticator
import com.zendevia.di.GlobalDiScope
import com.zendevia.environmentsettings.EnvironmentSettingsRepository
import com.zendevia.environmentsettings.EnvironmentSettingsResult
import com.zendevia.featuretoggle.ToggleHubFactory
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
 * With a client id and the base URL of the manifest meta-data, the SDK's own modules get
 * a token, the client's feature flags and the environment settings from the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkInitTest {

    @Test
    fun initialisesWithClientId() = runBlocking {
        StubServers.start()
        val context: Context = RuntimeEnvironment.getApplication()
        val clientId = "whitelabel-news-client"
        startSdkDi(context, clientId)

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
