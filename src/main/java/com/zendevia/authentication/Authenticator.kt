/*
 * Suspending contract for obtaining a refreshed Token, so callers must run inside a coroutine.
 */
package com.zendevia.authentication

interface Authenticator {
    suspend fun getRefreshedToken(): Token
}
