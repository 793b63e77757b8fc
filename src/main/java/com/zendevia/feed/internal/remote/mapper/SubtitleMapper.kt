package com.zendevia.feed.internal.remote.mapper

/** The feed's mapper for subtitles (the feed element mapper builds them inline); it has no members of its own. */
internal class SubtitleMapper
