/*
 * Builds a new UuidProvider on each call; all instances return one shared value.
 */
package com.zendevia.utility

import com.zendevia.utility.internal.UuidProvider

internal object UniqueIdProviderFactory {
    fun create(): UniqueIdProvider {
        return UuidProvider()
    }
}
