/*
 * Fills a DI module with the SDK's basic bindings when invoked as a (DiModule) -> Unit. Values
 * from config, the OAuth app id and the two URLs are captured at construction and passed to
 * bindings either through inline lambdas or through the numbered closure classes. Several bindings
 * share one type (Boolean, String, Int, Long) and are told apart only by their qualifier strings.
 * Bindings that depend on others, such as ToggleHub, NetworkMonitor and GlobalAudioManager, look
 * up their inputs from the same module inside their lambdas, so those lookups happen when the
 * lambda runs, not at registration.
 */
package com.zendevia.sdk

import android.content.Context
import com.zendevia.analyticsevents.HostAppAnalyticsReporter
import com.zendevia.common.AsteriskNotationFilterMatcher
import com.zendevia.common.NetworkMonitor
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.featuretoggle.ToggleHub
import com.zendevia.featuretoggle.ToggleHubFactory
import com.zendevia.imageloading.ImageLoader
import com.zendevia.network.http.HttpClient
import com.zendevia.player.common.GlobalAudioManager
import com.zendevia.player.common.analytics.VideoFinishedReporter
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.sdk.internal.SdkScopeComponent
import com.zendevia.storage.KeyValueStorage
import com.zendevia.uikit.util.KeyboardUtils
import com.zendevia.useragent.UserAgentConfigProvider

/**
 * Registers the basic SDK dependencies built from `FireworkSdkConfig`, the OAuth app id
 * and the baseUrl/pixelBaseUrl.
 */
internal class FireworkIocCreateBasicModuleClosure(
    private val config: FireworkSdkConfig,
    private val oauthAppId: String,
    private val baseUrl: String,
    private val pixelBaseUrl: String,
) : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        // Context comes from a closure given config, and ToggleHub, NetworkMonitor and
        // GlobalAudioManager below all look it up under this same type and qualifier.
        module.singleProvide(Context::class.java, "", FireworkIocCreateBasicModuleClosure1x1(config))
        // When the host app gives no image loader, nothing is registered under
        // HOST_APP_IMAGE_LOADER_QUALIFIER at all.
        if (config.imageLoaderImpl != null) {
            module.singleProvide(ImageLoader::class.java, "HOST_APP_IMAGE_LOADER_QUALIFIER") {
                config.imageLoaderImpl
            }
        }

        // The three provide calls sit inside the lambda, so Context, HttpClient and
        // KeyValueStorage only need to be resolvable when it runs; oauthAppId is the one captured
        // value passed straight through.
        module.singleProvide(ToggleHub::class.java, "") {
            ToggleHubFactory.create(
                module.provide<Context>(createKey("", Context::class.java), ParametersHolder()),
                module.provide<HttpClient>(createKey("", HttpClient::class.java), ParametersHolder()),
                module.provide<KeyValueStorage>(createKey("", KeyValueStorage::class.java), ParametersHolder()),
                oauthAppId
            )
        }
        // These two fix the defaults for the non-story-block case: the scope flag is false and the
        // compact state provider is built with false.
        module.singleProvide(Boolean::class.javaObjectType, "IS_STORY_BLOCK_SCOPE_QUALIFIER") { false }
        module.singleProvide(StoryBlockCompactStateProvider::class.java, "") { StoryBlockCompactStateProvider(false) }
        module.singleProvide(String::class.java, "CLIENT_ID_QUALIFIER") { config.clientId }
        // A constant 5, not read from config.
        module.singleProvide(Int::class.javaObjectType, "REDIRECT_COUNT_QUALIFIER") { 5 }
        module.singleProvide(String::class.java, "NABOO_BASE_URL_QUALIFIER") { baseUrl }
        module.singleProvide(String::class.java, "PIXEL_BASE_URL_QUALIFIER") { pixelBaseUrl }
        // Unlike the cache and checksum closures after it, the auto-play closure is an object that
        // takes no config.
        module.singleProvide(Boolean::class.javaObjectType, "AUTO_PLAY_QUALIFIER", FireworkIocCreateBasicModuleClosure1x10)
        module.singleProvide(
            Boolean::class.javaObjectType,
            "ENABLE_CACHE_QUALIFIER",
            FireworkIocCreateBasicModuleClosure1x11(config)
        )
        module.singleProvide(
            Long::class.javaObjectType,
            "MAX_CACHE_SIZE_IN_BYTE_QUALIFIER",
            FireworkIocCreateBasicModuleClosure1x12(config)
        )
        module.singleProvide(
            Boolean::class.javaObjectType,
            "CHECKSUM_REQUIRED_QUALIFIER",
            FireworkIocCreateBasicModuleClosure1x13(config)
        )
        // Passing module lets the closure resolve other bindings as well as read config.
        module.singleProvide(
            InternalUserIdProvider::class.java,
            "",
            FireworkIocCreateBasicModuleClosure1x14(config, module)
        )
        module.singleProvide(SdkScopeComponent::class.java, "", FireworkIocCreateBasicModuleClosure1x15(module))
        module.singleProvide(UserAgentConfigProvider::class.java, "", FireworkIocCreateBasicModuleClosure1x16(module))
        module.singleProvide(
            SubtitleHelper::class.java,
            "",
            FireworkIocCreateBasicModuleClosure1x17(config, module)
        )
        // KeyboardUtils is the only binding here registered with factoryProvide instead of
        // singleProvide.
        module.factoryProvide(KeyboardUtils::class.java, "", FireworkIocCreateBasicModuleClosure1x18)
        module.singleProvide(NetworkMonitor::class.java, "") {
            NetworkMonitor(module.provide<Context>(createKey("", Context::class.java), ParametersHolder()))
        }
        module.singleProvide(AsteriskNotationFilterMatcher::class.java, "") { AsteriskNotationFilterMatcher() }
        module.singleProvide(Boolean::class.javaObjectType, "MUTE_ON_LAUNCH_QUALIFIER") { config.muteOnLaunch }
        module.singleProvide(GlobalAudioManager::class.java, "") {
            GlobalAudioManager(module.provide<Context>(createKey("", Context::class.java), ParametersHolder()))
        }
        // Supplies the current tracking level lazily on each call.
        module.singleProvide(Function0::class.java, "") {
            { with(FireworkIoc) { trackingLevel.toTrackingLevel() } }
        }
        // Wraps the HostAppAnalyticsReporter resolved from this module when the lambda runs.
        module.singleProvide(VideoFinishedReporter::class.java, "") {
            VideoFinishedReporter(
                module.provide<HostAppAnalyticsReporter>(
                    createKey("", HostAppAnalyticsReporter::class.java),
                    ParametersHolder()
                )
            )
        }
    }
}
