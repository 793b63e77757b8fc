/*
 * Hands out one random UUID string per process.
 */
package com.zendevia.utility.internal

import com.zendevia.utility.UniqueIdProvider

internal class UuidProvider : UniqueIdProvider {

    override val UUID: String
        get() {
            // The cache sits in the companion, so the first read from any instance creates the
            // value and later reads from every instance reuse it.
            if (cachedUuid.isEmpty()) {
                cachedUuid = java.util.UUID.randomUUID().toString()
            }

            return cachedUuid
        }

    companion object {
        private var cachedUuid: String = ""
    }
}
