package com.zendevia.feed.internal.remote.mapper

/** The feed's mapper for livestream statuses (the feed element mapper maps them inline); it has no members of its own. */
internal class LivestreamStatusMapper
