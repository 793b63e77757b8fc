package com.zendevia.authentication.internal

import com.zendevia.authentication.Authenticator
import com.zendevia.authentication.Token
import com.zendevia.authentication.internal.repo.TokenRepository
import kotlinx.coroutines.sync.Mutex

internal class TokenAuthenticator(
    private val tokenRepository: TokenRepository,
) : Authenticator {

    private val refreshMutex = Mutex()

    /**
     * The lock spans the whole repository call, so concurrent callers wait and then see the token
     * the first caller saved instead of renewing again.
     */
    override suspend fun getRefreshedToken(): Token {
        // this will make sure only one refresh happens when multiple token requests come
        refreshMutex.lock()

        return try {
            // getToken from local, if fail check validity check remote, return
            tokenRepository.getToken() ?: Token.invalidToken
        } finally {
            // Released in finally so a thrown repository error cannot leave later callers blocked.
            refreshMutex.unlock()
        }
    }
}
