package com.zendevia.feed.internal.remote.mapper

/** The feed's mapper for poll options (bound as the poll-option mapper); it has no members of its own. */
internal class FeedReactionMapper
