/*
 * Binds LivestreamWebSocketController to the ChannelMessageObservable already in the module. The
 * closure looks it up under the empty qualifier and returns it unchanged.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiChannelConnectorScopedModuleClosure1x4(
    private val module: DiModule
) : (ParametersHolder) -> LivestreamWebSocketController {

    override fun invoke(parametersHolder: ParametersHolder): LivestreamWebSocketController {
        val channelMessageObservable: ChannelMessageObservable =
            module.provide(createKey("", ChannelMessageObservable::class.java), ParametersHolder())
        // Callers that control the socket get the same object that the lookup returned, with no
        // wrapper.
        return channelMessageObservable
    }
}
