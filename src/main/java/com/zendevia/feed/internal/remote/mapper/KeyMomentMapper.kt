package com.zendevia.feed.internal.remote.mapper

/**
 * Receives a ProductMapper at construction; no other dependency is declared.
 */
internal class KeyMomentMapper(
    private val productMapper: ProductMapper
) {


}
