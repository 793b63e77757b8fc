/*
 * Registers the light connector's bindings, all through factoryProvide, so each lookup passes
 * parameters that must include "feedElementId". One ChannelMessageObservable is built per feed
 * element and cached in a map local to this registration. The ChatContext and
 * LivestreamWebSocketController bindings both return that cached observable, and the status source
 * wraps the ChatContext. As a result, every binding resolved with the same parameters shares one
 * websocket client.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.status.StatusDataSourceImpl
import com.zendevia.channelconn.status.LivestreamStatusDataSource
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.network.websocket.WebSocketClientFactory
import com.zendevia.network.websocket.WebSocketConfig

internal object DiLightChannelConnectorScopedModuleClosure : (DiModule) -> Unit {
    override fun invoke(module: DiModule) {
        // This map is captured by the first factory lambda, so it persists across every request
        // made through this module.
        val livestreamWebSocketClientMap = mutableMapOf<String, ChannelMessageObservable>()

        // One ChannelMessageObservable is cached per feedElementId, so every factory call
        // for the same feed element shares a single instance.
        module.factoryProvide(ChannelMessageObservable::class.java, "") { params ->
            val feedElementId: String = params["feedElementId"]
            // For example, a first request for "a" builds and stores an observable, a second
            // request for "a" returns the same one, and a request for "b" builds a new one.
            livestreamWebSocketClientMap.getOrPut(feedElementId) {
                // The embed instance id, base URL and device id are resolved only on a cache miss,
                // when a new client is created.
                val embedInstanceId = module.provide<String>("embedInstanceId")
                val websocketUrl = createWebSocketUrl(
                    module.provide("WEB_SOCKET_BASE_URL_QUALIFIER"),
                    module.provide("DEVICE_ID_QUALIFIER"),
                )
                // The channel name is derived from the feed element id with the light flag set.
                val channelName = createChannelName(
                    livestreamId = feedElementId,
                    isLightVersion = true,
                )

                val webSocketClient = WebSocketClientFactory.create(
                    webSocketConfig = WebSocketConfig(
                        connectionId = embedInstanceId,
                        webSocketBaseUrl = websocketUrl,
                        false,
                    ),
                    channelName = channelName,
                )

                ChannelMessageObservable(
                    embedInstanceId = embedInstanceId,
                    usernameStorage = module.provide(),
                    webSocketClient = webSocketClient,
                )
            }
        }

        // The params are forwarded unchanged so the observable factory still finds
        // "feedElementId", and requests for the same id share the cached instance.
        module.factoryProvide(ChatContext::class.java, "") { params ->
            val channelMessageObservable: ChannelMessageObservable =
                module.provide(createKey("", ChannelMessageObservable::class.java), params)
            channelMessageObservable
        }

        module.factoryProvide(LivestreamWebSocketController::class.java, "") { params ->
            val channelMessageObservable: ChannelMessageObservable =
                module.provide(createKey("", ChannelMessageObservable::class.java), params)
            channelMessageObservable
        }

        // Resolving ChatContext with the same params ties this status source to that feed
        // element's observable.
        module.factoryProvide(LivestreamStatusDataSource::class.java, "") { params ->
            StatusDataSourceImpl(module.provide(createKey("", ChatContext::class.java), params))
        }
    }
}
