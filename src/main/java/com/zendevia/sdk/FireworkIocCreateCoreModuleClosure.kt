/*
 * Fills a DI module with the SDK's core singletons, each bound to a class and a qualifier string,
 * where the empty string is the default binding. Most bindings take a lambda that builds the
 * instance through a factory and resolves its own dependencies from the container with
 * provide(createKey(qualifier, class), ParametersHolder()). Three bindings take ready-made
 * provider objects instead. Several resolved keys, such as TrackingFilter, Authenticator and the
 * qualified String values, are bound outside this module, so it works only once loaded into a
 * scope with the modules that supply them.
 */
package com.zendevia.sdk

import android.content.Context
import com.zendevia.authentication.Authenticator
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.google.gson.Gson
import com.zendevia.network.http.HttpClient
import com.zendevia.remotelogger.QosReporterFactory
import com.zendevia.remotelogger.qos.QosReporter
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.sessionmanager.SessionManagerFactory
import com.zendevia.storage.CacheWindowManager
import com.zendevia.storage.CacheWindowManagerFactory
import com.zendevia.storage.KeyValueStorage
import com.zendevia.storage.KeyValueStorageFactory
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.EnvironmentInfoProviderFactory
import com.zendevia.utility.TimeHelper
import com.zendevia.utility.TimeHelperFactory
import com.zendevia.utility.UniqueIdProvider
import com.zendevia.utility.UniqueIdProviderFactory
import com.zendevia.bus.FwBus
import com.zendevia.bus.FwBusFactory
import com.zendevia.bus.FwReadOnlyBus

/**
 * Invoked with a DiModule as a function value; baseUrl is kept only for building the HttpClient
 * provider.
 */
internal class FireworkIocCreateCoreModuleClosure(
    private val baseUrl: String,
) : (DiModule) -> Unit {

    override fun invoke(module: DiModule) {
        with(module) {
            singleProvide(Gson::class.java, "", FireworkIocCreateCoreModuleClosure1x1)

            // Arguments are positional, so the order of these keys must match
            // QosReporterFactory.create. The three String keys differ only by qualifier, and
            // swapping them would hand the wrong URL or ID to the reporter.
            singleProvide(QosReporter::class.java, "") {
                QosReporterFactory.create(
                    provide(createKey("", TrackingFilter::class.java), ParametersHolder()),
                    provide(createKey("PIXEL_BASE_URL_QUALIFIER", String::class.java), ParametersHolder()),
                    provide(createKey("", Authenticator::class.java), ParametersHolder()),
                    provide(createKey("", HttpClient::class.java), ParametersHolder()),
                    provide(createKey("CLIENT_ID_QUALIFIER", String::class.java), ParametersHolder()),
                    provide(createKey("DEVICE_ID_QUALIFIER", String::class.java), ParametersHolder()),
                    provide(createKey("", EnvironmentInfoProvider::class.java), ParametersHolder()),
                    provide(createKey("", ProductInfoProvider::class.java), ParametersHolder()),
                    provide(createKey("", SessionManager::class.java), ParametersHolder()),
                    provide(createKey("", TimeHelper::class.java), ParametersHolder())
                )
            }

            singleProvide(KeyValueStorage::class.java, "") {
                KeyValueStorageFactory.create(
                    provide(createKey("", Context::class.java), ParametersHolder())
                )
            }

            // Gets the KeyValueStorage bound just above through the container, not by direct
            // reference.
            singleProvide(CacheWindowManager::class.java, "") {
                CacheWindowManagerFactory.create(
                    provide(createKey("", KeyValueStorage::class.java), ParametersHolder()),
                    // 10 days in milliseconds
                    864000000L,
                )
            }

            singleProvide(EnvironmentInfoProvider::class.java, "") {
                EnvironmentInfoProviderFactory.create(
                    provide(createKey("", Context::class.java), ParametersHolder())
                )
            }

            singleProvide(UniqueIdProvider::class.java, "") {
                UniqueIdProviderFactory.create()
            }

            singleProvide(TimeHelper::class.java, "") {
                TimeHelperFactory.create()
            }

            singleProvide(SessionManager::class.java, "") {
                SessionManagerFactory.create()
            }

            singleProvide(FwBus::class.java, "") {
                FwBusFactory.create()
            }

            // Uses a provider object rather than a lambda, like the Gson binding.
            singleProvide(FwReadOnlyBus::class.java, "", FireworkIocCreateCoreModuleClosure1x10)

            // The only binding that depends on constructor state: baseUrl is passed into the
            // provider object here.
            singleProvide(HttpClient::class.java, "", FireworkIocCreateCoreModuleClosure1x11(baseUrl))
        }
    }
}
