package com.zendevia.feed.internal.remote.model

/** A video's badge as the feed backend names it. */
internal enum class BadgeRemoteModel {
    AD,
    DEMO,
    FEATURED
}
