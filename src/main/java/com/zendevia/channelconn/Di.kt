/*
 * Builds the websocket URL and channel name strings that the scoped closures use, and declares the
 * DI modules. One module registers a single UsernameStorage built from the KeyValueStorage. The
 * other two modules take their bindings from closure objects.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.username.UsernameStorage
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.storage.KeyValueStorage

private const val PARAM_GUEST_ID = "guest_id"
private const val LIVE_STREAM = "live_stream"
private const val LIVE_STREAM_LIGHT = "live_stream_light"

/**
 * The guest id is appended as the only query parameter. For example, base B and id 42 give
 * B?guest_id=42.
 */
internal fun createWebSocketUrl(
    baseUrl: String,
    guestId: String
): String = "$baseUrl?$PARAM_GUEST_ID=$guestId"

/**
 * The flag picks the prefix. For example, id 7 gives live_stream_light:7 when isLightVersion is
 * true and live_stream:7 otherwise.
 */
internal fun createChannelName(livestreamId: String, isLightVersion: Boolean) =
    "${if (isLightVersion) LIVE_STREAM_LIGHT else LIVE_STREAM}:$livestreamId"

val channelConnectionServiceModule: DiModule = module {
    singleProvide(UsernameStorage::class.java, "") {
        UsernameStorage(provide(createKey("", KeyValueStorage::class.java), ParametersHolder()))
    }
}

/**
 * This is a getter, so every read builds a new module from the closure rather than reusing one
 * instance.
 */
val channelConnectorScopedModule: DiModule
    get() = module(DiChannelConnectorScopedModuleClosure)

val lightChannelConnectorScopedModule: DiModule
    get() = module(DiLightChannelConnectorScopedModuleClosure)
