/*
 * Builds a VideoInfo for the livestream by asking the module for a Streamable, the String under
 * the named key embedInstanceId and a FeedResourceInfoProvider, each requested with a freshly
 * constructed ParametersHolder.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.analyticsevents.VideoInfo
import com.zendevia.analyticsevents.toVideoInfo
import com.zendevia.common.feed.Streamable
import com.zendevia.datatracking.FeedResourceInfoProvider
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule

/**
 * A factory for [VideoInfo].
 */
internal class DiLivestreamLiveScopeClosure1x1x4(private val module: DiModule) : (ParametersHolder) -> VideoInfo {
    override fun invoke(it: ParametersHolder): VideoInfo {
        val streamable = module.provide<Streamable>(createKey("", Streamable::class.java), ParametersHolder())
        val embedInstanceId = module.provide<String>(createKey("embedInstanceId", String::class.java), ParametersHolder())
        val feedResourceInfoProvider = module.provide<FeedResourceInfoProvider>(
            createKey("", FeedResourceInfoProvider::class.java),
            ParametersHolder(),
        )
        // The lookups run in the order written, so if any of them throws, toVideoInfo is never
        // reached. The provider contributes only the feed type, channel id and playlist id.
        return streamable.toVideoInfo(
            embedInstanceId = embedInstanceId,
            feedType = feedResourceInfoProvider.feedType,
            channelId = feedResourceInfoProvider.channelId,
            playlistId = feedResourceInfoProvider.playlistId,
        )
    }
}
