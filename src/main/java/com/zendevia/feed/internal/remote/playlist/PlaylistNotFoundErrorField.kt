/*
 * Requests only the message text for a PlaylistNotFoundError result branch.
 */
package com.zendevia.feed.internal.remote.playlist

import com.zendevia.gql.GqlField

internal object PlaylistNotFoundErrorField : (GqlField) -> Unit {
    override fun invoke(field: GqlField) {
        field.field("message")
    }
}
