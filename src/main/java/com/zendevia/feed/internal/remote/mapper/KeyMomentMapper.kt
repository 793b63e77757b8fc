/*
 * Keeps a ProductMapper as a public property; the class body is empty.
 */
package com.zendevia.feed.internal.remote.mapper

internal class KeyMomentMapper(
    val productMapper: ProductMapper
) {


}
