/*
 * Holds a FeedLogger and a FeedReactionMapper privately; the class body declares nothing else.
 */
package com.zendevia.feed.internal.remote.mapper

import com.zendevia.feed.FeedLogger

internal class PollMapper(
    private val logger: FeedLogger,
    private val pollOptionMapper: FeedReactionMapper
) {

}
