/*
 * Binds EntityContext to the ChannelMessageObservable that is already in the module. The closure
 * looks up that object under the empty qualifier and returns it as-is.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.ChannelMessageObservable
import com.zendevia.channelconn.internal.EntityContext
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiChannelConnectorScopedModuleClosure1x3(
    private val module: DiModule
) : (ParametersHolder) -> EntityContext {

    override fun invoke(parametersHolder: ParametersHolder): EntityContext {
        val channelMessageObservable: ChannelMessageObservable =
            module.provide(createKey("", ChannelMessageObservable::class.java), ParametersHolder())
        // The returned object is the one the lookup produced, so sending goes through the channel
        // observable itself.
        return channelMessageObservable
    }
}
