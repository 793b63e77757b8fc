package com.zendevia.sdk

import android.content.Context
import android.content.pm.PackageManager
import com.google.gson.Gson
import com.zendevia.analyticsevents.hostAppAnalyticsServiceModule
import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.authentication.authenticationServiceModule
import com.zendevia.bus.FwBus
import com.zendevia.bus.FwBusFactory
import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.common.locale.localeModule
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.common.productinfo.commonServiceModule
import com.zendevia.di.functions.startDi
import com.zendevia.environmentsettings.environmentSettingsModule
import com.zendevia.network.http.HttpClient
import com.zendevia.sdk.internal.DefaultAuthenticatorConfigProvider
import com.zendevia.sdk.internal.UserAgentConfig
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.sessionmanager.SessionManagerFactory
import com.zendevia.storage.KeyValueStorage
import com.zendevia.storage.KeyValueStorageFactory
import com.zendevia.tracking.TrackingLevel
import com.zendevia.tracking.filter.trackingFilterServiceModule
import com.zendevia.useragent.UserAgentConfigProvider
import com.zendevia.useragent.userAgentServiceModule
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.EnvironmentInfoProviderFactory
import com.zendevia.utility.TimeHelper
import com.zendevia.utility.TimeHelperFactory

/**
 * Starts the SDK's DI graph the way its init does for [clientId], with the base URL of the
 * manifest meta-data, from the SDK's own service modules (the init object itself does not compile
 * yet: it needs the player, shopping and livestream parts).
 */
fun startSdkDi(context: Context, clientId: String) {
    val metaData = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
    val baseUrl = metaData.getString("fw_base_url")!!
    val pixelBaseUrl = metaData.getString("fw_pixel_base_url")!!
    startDi {
        module {
            singleProvide(Context::class.java, "") { context }
            singleProvide(Gson::class.java, "") { Gson() }
            singleProvide(KeyValueStorage::class.java, "") { KeyValueStorageFactory.create(context) }
            singleProvide(EnvironmentInfoProvider::class.java, "") { EnvironmentInfoProviderFactory.create(context) }
            singleProvide(HttpClient::class.java, "", FireworkIocCreateCoreModuleClosure1x11(baseUrl))
            singleProvide(String::class.java, "PIXEL_BASE_URL_QUALIFIER") { pixelBaseUrl }
            singleProvide(String::class.java, "CLIENT_ID_QUALIFIER") { clientId }
            singleProvide(AuthenticatorConfigProvider::class.java, "") {
                DefaultAuthenticatorConfigProvider(clientId, "device-1", null, "session-1")
            }
            singleProvide(UserAgentConfigProvider::class.java, "") { UserAgentConfig(provide<ProductInfoProvider>()) }
            singleProvide(TimeHelper::class.java, "") { TimeHelperFactory.create() }
            singleProvide(SessionManager::class.java, "") { SessionManagerFactory.create() }
            singleProvide(FwBus::class.java, "") { FwBusFactory.create() }
            singleProvide(AsteriskNotationFilterMatcher::class.java, "") { AsteriskNotationFilterMatcher() }
            singleProvide(Function0::class.java, "") { { TrackingLevel.ALL } }
        }
        modules(
            localeModule, commonServiceModule, authenticationServiceModule, environmentSettingsModule,
            userAgentServiceModule, trackingFilterServiceModule, hostAppAnalyticsServiceModule,
        )
    }
}
