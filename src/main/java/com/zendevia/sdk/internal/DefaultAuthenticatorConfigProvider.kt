package com.zendevia.sdk.internal

import com.zendevia.authentication.AuthenticatorConfigProvider

/**
 * Default authenticator config provider holding the ids used for authentication.
 */
internal data class DefaultAuthenticatorConfigProvider(
    override val clientId: String,
    override val userId: String,
    override val hostUserId: String?,
    override val sessionId: String
) : AuthenticatorConfigProvider
