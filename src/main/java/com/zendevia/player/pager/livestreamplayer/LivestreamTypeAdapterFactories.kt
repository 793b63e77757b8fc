/*
 * Lists Gson type adapter factories for livestream models: one SealedTypeAdapterFactory for the
 * interaction remote model, given its Unknown subtype and the interaction_type JSON key.
 */
package com.zendevia.player.pager.livestreamplayer

import com.zendevia.common.SealedTypeAdapterFactory
import com.google.gson.TypeAdapterFactory
import com.zendevia.player.pager.livestreamplayer.internal.details.data.remote.model.LivestreamDetailsInteractionRemoteModel

private const val LIVESTREAM_DETAIL_INTERACTION_TYPE = "interaction_type"

internal val livestreamTypeAdapterFactories: List<TypeAdapterFactory> = listOf(
    SealedTypeAdapterFactory.of(
        LivestreamDetailsInteractionRemoteModel::class,
        LivestreamDetailsInteractionRemoteModel.Unknown::class,
        LIVESTREAM_DETAIL_INTERACTION_TYPE
    )
)
