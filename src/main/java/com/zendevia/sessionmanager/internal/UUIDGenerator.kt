/*
 * Produces a new random UUID string each time a session ID is needed.
 */
package com.zendevia.sessionmanager.internal

import java.util.UUID

internal class UUIDGenerator {
    fun generate(): String {
        return UUID.randomUUID().toString()
    }
}
