/*
 * Sealed supertype for remote models identified by a string id.
 */
package com.zendevia.feed.internal.remote.model

internal sealed interface NodeRemoteModel {
    val id: String
}
