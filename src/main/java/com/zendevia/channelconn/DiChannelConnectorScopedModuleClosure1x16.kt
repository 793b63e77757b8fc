/*
 * Builds the announcement data source, whose only dependency is the ChatContext resolved from the
 * module under the empty qualifier.
 */
package com.zendevia.channelconn

import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.channelconn.internal.ChatContext
import com.zendevia.channelconn.internal.announcement.AnnouncementDataSourceImpl
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

internal class DiChannelConnectorScopedModuleClosure1x16(
    private val module: DiModule
) : (ParametersHolder) -> LivestreamAnnouncementDataSource {

    override fun invoke(parametersHolder: ParametersHolder): LivestreamAnnouncementDataSource {
        val topics = AnnouncementDataSourceImpl.announcementTopics
        val chatContext: ChatContext = module.provide(createKey("", ChatContext::class.java), ParametersHolder())
        // Through the 1x2 closure, announcements are read from the ChannelMessageObservable of
        // this feed element.
        return AnnouncementDataSourceImpl(messageObservable = chatContext)
    }
}
