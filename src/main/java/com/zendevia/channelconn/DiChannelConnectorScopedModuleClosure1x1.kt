/*
 * Builds the ChannelMessageObservable for one feed element. It reads the feed and embed ids, the
 * websocket base URL, the device id and a compact-block flag from the module. From these it
 * derives the socket URL, the non-light channel name and a connection id. It then creates a
 * websocket client and wraps it together with the module's UsernameStorage.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.username.UsernameStorage
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.network.websocket.WebSocketClientFactory
import com.zendevia.network.websocket.WebSocketConfig

internal class DiChannelConnectorScopedModuleClosure1x1(
    private val module: DiModule
) : (ParametersHolder) -> ChannelMessageObservable {

    override fun invoke(parametersHolder: ParametersHolder): ChannelMessageObservable {
        // Every lookup here passes a new empty ParametersHolder, and the holder given to invoke is
        // not read.
        val feedElementId: String = module.provide(createKey("feedElementId", String::class.java), ParametersHolder())
        val embedInstanceId: String = module.provide(createKey("embedInstanceId", String::class.java), ParametersHolder())
        val wsBaseUrl: String =
            module.provide(createKey("WEB_SOCKET_BASE_URL_QUALIFIER", String::class.java), ParametersHolder())
        val deviceId: String = module.provide(createKey("DEVICE_ID_QUALIFIER", String::class.java), ParametersHolder())
        // The device id becomes the guest_id query value on the base URL.
        val wsUrl = createWebSocketUrl(baseUrl = wsBaseUrl, guestId = deviceId)
        // Always the non-light channel, so feed element F gives live_stream:F.
        val channelName = createChannelName(livestreamId = feedElementId, isLightVersion = false)
        // Boolean::class.javaObjectType is the boxed java.lang.Boolean class, so the key matches a
        // binding registered under that class, not the primitive one.
        val isInCompactStoryBlock: Boolean = module.provide(
            createKey("isInCompactStoryBlockQualifier", Boolean::class.javaObjectType),
            ParametersHolder()
        )
        // Gives a compact story block its own connection id: embed instance E becomes E_compact
        // when the flag is true and stays E otherwise.
        val instanceId = embedInstanceId.run { if (isInCompactStoryBlock) "${this}_compact" else this }
        val webSocketConfig = WebSocketConfig(
            connectionId = instanceId,
            webSocketBaseUrl = wsUrl,
            isDebug = false,
        )
        // The client is tied to the channel name. The observable below gets the unsuffixed
        // embedInstanceId, not the connection id.
        val webSocketClient = WebSocketClientFactory.create(webSocketConfig, channelName)
        val usernameStorage: UsernameStorage =
            module.provide(createKey("", UsernameStorage::class.java), ParametersHolder())
        return ChannelMessageObservable(
            embedInstanceId = embedInstanceId,
            usernameStorage = usernameStorage,
            webSocketClient = webSocketClient,
        )
    }
}
