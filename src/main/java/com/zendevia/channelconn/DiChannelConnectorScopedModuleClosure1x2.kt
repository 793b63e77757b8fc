/*
 * Binds ChatContext to the ChannelMessageObservable that is already in the module. The closure
 * looks up that object under the empty qualifier and returns it unchanged.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiChannelConnectorScopedModuleClosure1x2(
    private val module: DiModule
) : (ParametersHolder) -> ChatContext {

    override fun invoke(parametersHolder: ParametersHolder): ChatContext {
        val channelMessageObservable: ChannelMessageObservable =
            module.provide(createKey("", ChannelMessageObservable::class.java), ParametersHolder())
        // No wrapper is added, so callers get the same object that the lookup returned.
        return channelMessageObservable
    }
}
