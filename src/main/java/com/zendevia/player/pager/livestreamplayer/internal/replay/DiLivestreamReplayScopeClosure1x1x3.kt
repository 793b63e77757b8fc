/*
 * Resolves the feed element for the captured streamableId through the PlayerFeedElementRepository
 * and returns it as a Streamable.
 */
package com.zendevia.player.pager.livestreamplayer.internal.replay

import com.zendevia.common.feed.Streamable
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.PlayerFeedElementRepository

internal class DiLivestreamReplayScopeClosure1x1x3(
    private val module: DiModule,
    private val streamableId: String,
) : (ParametersHolder) -> Streamable {

    override fun invoke(it: ParametersHolder): Streamable =
        (module.provide<PlayerFeedElementRepository>(createKey<PlayerFeedElementRepository>(), ParametersHolder()))
            .getFeedElementById(streamableId)
            /**
             * The safe cast turns both a missing element and a non-Streamable element into null.
             * Either case then throws an IllegalArgumentException that names the id.
             */
            as? Streamable
            ?: throw IllegalArgumentException("Streamable FeedElement with id $streamableId not found")
}
