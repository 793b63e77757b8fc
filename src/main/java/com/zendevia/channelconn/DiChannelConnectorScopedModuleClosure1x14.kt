/*
 * Builds the product data source from three module bindings: the ChatContext for incoming
 * messages, the LivestreamEntityHandler for entity data and a Gson instance.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.entity.LivestreamEntityHandler
import com.zendevia.channelconn.internal.product.ProductDataSourceImpl
import com.zendevia.channelconn.product.LivestreamProductDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.google.gson.Gson

internal class DiChannelConnectorScopedModuleClosure1x14(
    private val module: DiModule
) : (ParametersHolder) -> LivestreamProductDataSource {

    override fun invoke(parametersHolder: ParametersHolder): LivestreamProductDataSource {
        val supportedEvents = ProductDataSourceImpl.supportedEvents
        val chatContext: ChatContext = module.provide(createKey("", ChatContext::class.java), ParametersHolder())
        val entityHandler: LivestreamEntityHandler =
            module.provide(createKey("", LivestreamEntityHandler::class.java), ParametersHolder())
        // Gson is looked up under the empty qualifier rather than created here. The data source
        // therefore uses whatever Gson instance the module has registered.
        val gson: Gson = module.provide(createKey("", Gson::class.java), ParametersHolder())
        return ProductDataSourceImpl(
            messageObservable = chatContext,
            livestreamEntityDataSource = entityHandler,
            gson = gson,
        )
    }
}
