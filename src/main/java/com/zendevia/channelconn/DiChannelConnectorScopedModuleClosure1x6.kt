/*
 * Builds the viewer-count data source, whose only dependency is the ChatContext resolved from the
 * module under the empty qualifier.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.viewcount.LivestreamViewerCountDataSourceImpl
import com.zendevia.channelconn.viewercount.LivestreamViewerCountDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiChannelConnectorScopedModuleClosure1x6(
    private val module: DiModule
) : (ParametersHolder) -> LivestreamViewerCountDataSource {

    override fun invoke(parametersHolder: ParametersHolder): LivestreamViewerCountDataSource {
        val supportedEvents = LivestreamViewerCountDataSourceImpl.eventNames
        val chatContext: ChatContext = module.provide(createKey("", ChatContext::class.java), ParametersHolder())
        // Through the 1x2 closure, counts are read from the ChannelMessageObservable of this feed
        // element.
        return LivestreamViewerCountDataSourceImpl(
            messageObservable = chatContext,
        )
    }
}
