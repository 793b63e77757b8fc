/*
 * Exposes user, client and session identifiers as strings; hostUserId is nullable, so
 * implementations may leave it absent.
 */
package com.zendevia.authentication

/**
 * Provides authentication configuration.
 */
interface AuthenticatorConfigProvider {
    val userId: String
    val clientId: String
    val sessionId: String
    val hostUserId: String?
}
