/*
 * Builds the public SessionManager as a DefaultSessionManager that takes its session IDs from
 * random UUIDs.
 */
package com.zendevia.sessionmanager

import com.zendevia.sessionmanager.internal.DefaultSessionManager
import com.zendevia.sessionmanager.internal.UUIDGenerator

object SessionManagerFactory {

    fun create(): SessionManager {
        return DefaultSessionManager(UUIDGenerator())
    }
}
