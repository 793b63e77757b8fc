package com.zendevia.feed.internal.remote.model

/**
 * Shared contract for remote models that carry a String id.
 */
internal interface NodeRemoteModel {
    val id: String
}
