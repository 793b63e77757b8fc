/*
 * Builds the username data source. It reads through the ChatContext, sends through the
 * EntityContext, and keeps names in the UsernameStorage.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.EntityContext
import com.zendevia.channelconn.internal.username.LivestreamUsernameDataSourceImpl
import com.zendevia.channelconn.internal.username.UsernameStorage
import com.zendevia.channelconn.username.LivestreamUsernameDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiChannelConnectorScopedModuleClosure1x7(
    private val module: DiModule
) : (ParametersHolder) -> LivestreamUsernameDataSource {

    override fun invoke(parametersHolder: ParametersHolder): LivestreamUsernameDataSource {
        val supportedEvents = LivestreamUsernameDataSourceImpl.replyEvents
        val chatContext: ChatContext = module.provide(createKey("", ChatContext::class.java), ParametersHolder())
        val entityContext: EntityContext =
            module.provide(createKey("", EntityContext::class.java), ParametersHolder())
        // This is the single UsernameStorage from channelConnectionServiceModule, which is built
        // once from the KeyValueStorage. The 1x1 closure receives the same binding, so the
        // observable and this data source share one storage.
        val usernameStorage: UsernameStorage =
            module.provide(createKey("", UsernameStorage::class.java), ParametersHolder())
        // ChatContext and EntityContext both come from the ChannelMessageObservable binding, so
        // the data source listens and sends on one channel.
        return LivestreamUsernameDataSourceImpl(
            messageObservable = chatContext,
            messageSender = entityContext,
            usernameStorage = usernameStorage,
        )
    }
}
