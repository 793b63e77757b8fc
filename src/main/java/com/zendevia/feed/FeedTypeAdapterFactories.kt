/*
 * Gson adapter factories for feed models; one sealed factory handles InteractionRemoteModel, keyed
 * on the GraphQL "__typename" field, with its Unknown subtype also supplied.
 */
package com.zendevia.feed

import com.zendevia.common.SealedTypeAdapterFactory
import com.zendevia.feed.internal.remote.model.InteractionRemoteModel
import com.google.gson.TypeAdapterFactory

private const val GRAPH_QL_TYPE_NAME = "__typename"

internal val feedTypeAdapterFactories: List<TypeAdapterFactory> = listOf(
    SealedTypeAdapterFactory.of(
        InteractionRemoteModel::class,
        InteractionRemoteModel.Unknown::class,
        GRAPH_QL_TYPE_NAME
    )
)
