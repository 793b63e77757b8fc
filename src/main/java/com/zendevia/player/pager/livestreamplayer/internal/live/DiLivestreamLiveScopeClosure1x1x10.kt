/*
 * Creates the live announcement repository for the live-stream scope. On each invocation it
 * resolves a LivestreamAnnouncementDataSource through the module and wraps it in a new
 * AnnouncementRepositoryLiveImpl.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.channelconn.announcement.LivestreamAnnouncementDataSource
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.pager.livestreamplayer.internal.live.widget.announcement.data.AnnouncementRepositoryLiveImpl
import com.zendevia.player.pager.livestreamplayer.internal.widget.announcement.domain.AnnouncementRepository

/**
 * The module is stored at construction, but the data source is only looked up when invoke runs.
 */
internal class DiLivestreamLiveScopeClosure1x1x10(private val module: DiModule) :
    (ParametersHolder) -> AnnouncementRepository {
    /**
     * The caller's parameters are ignored, and the lookup receives a freshly built
     * ParametersHolder with no arguments.
     */
    override fun invoke(it: ParametersHolder): AnnouncementRepository {
        return AnnouncementRepositoryLiveImpl(
            module.provide(createKey("", LivestreamAnnouncementDataSource::class.java), ParametersHolder())
        )
    }
}
