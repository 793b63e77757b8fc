package com.zendevia.feed.internal.remote.mapper

/** The feed's mapper for livestream providers (bound as the livestream-provider mapper); it has no members of its own. */
internal class FeedStatusMapper
