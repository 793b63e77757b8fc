/*
 * Resolves the Streamable feed element for this scope's streamable id. It fetches the feed element
 * from the PlayerFeedElementRepository held by the module, and it fails fast if no usable element
 * is found.
 */
package com.zendevia.player.pager.livestreamplayer.internal.live

import com.zendevia.common.feed.Streamable
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.module.DiModule
import com.zendevia.player.common.PlayerFeedElementRepository

internal class DiLivestreamLiveScopeClosure1x1x3(
    private val module: DiModule,
    private val streamableId: String,
) : (ParametersHolder) -> Streamable {
    /**
     * The lookup runs on every invocation, so the result reflects what the repository holds at
     * that moment.
     */
    override fun invoke(it: ParametersHolder): Streamable {
        val repository = module.provide<PlayerFeedElementRepository>(createKey("", PlayerFeedElementRepository::class.java), ParametersHolder())
        // The safe cast turns an element that exists but is not a Streamable into null. That case
        // is then treated the same as an id the repository does not know.
        val feedElement = repository.getFeedElementById(streamableId) as? Streamable
        // If feedElement is null, requireNotNull throws IllegalArgumentException. For example,
        // with id "abc" and no matching Streamable, the message reads "Streamable FeedElement with
        // id abc not found".
        requireNotNull(feedElement) { "Streamable FeedElement with id $streamableId not found" }
        return feedElement
    }
}
