/*
 * Supplies the current token, called by TokenAuthenticator while it holds its mutex. A saved token
 * is reused while the access validator accepts it; otherwise a renewal is requested from the
 * remote service and the outcome is saved locally. Remote outcomes are mapped to a TokenResult or
 * to null, and failures are logged. A usable result is wrapped in a Token that carries the bearer
 * header value, user agent, session id, user id and an ordered locale list.
 */
package com.zendevia.authentication.internal.repo

import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.authentication.Token
import com.zendevia.authentication.internal.TokenResult
import com.zendevia.authentication.internal.log.AuthenticationLogWriter
import com.zendevia.authentication.internal.repo.local.LocalAuthRepository
import com.zendevia.authentication.internal.repo.remote.ErrorResponse
import com.zendevia.authentication.internal.repo.remote.ForbiddenResult
import com.zendevia.authentication.internal.repo.remote.RemoteAuthRepository
import com.zendevia.authentication.internal.repo.remote.RemoteDefaultResult
import com.zendevia.authentication.internal.repo.remote.RemoteResult
import com.zendevia.authentication.internal.repo.remote.SuccessResponse
import com.zendevia.authentication.internal.validator.TokenValidator
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.logger.LogTarget
import com.zendevia.useragent.UserAgentInfoHelper
import com.zendevia.utility.EnvironmentInfoProvider

internal class TokenRepository(
    val localTokenService: LocalAuthRepository,
    val remoteTokenService: RemoteAuthRepository,
    val accessTokenValidator: TokenValidator,
    val userAgentInfoHelper: UserAgentInfoHelper,
    val authenticatorConfigProvider: AuthenticatorConfigProvider,
    val refreshTokenValidator: TokenValidator,
    val logger: AuthenticationLogWriter,
    val environmentInfoProvider: EnvironmentInfoProvider,
    val localeProvider: LocaleProvider
) {

    suspend fun getToken(): Token? {
        // try to get from local
        var tokenResult = localTokenService.getSavedToken()

        // if local valid return
        if (accessTokenValidator.isValid(tokenResult)) {
            return tokenResult?.createToken()
        }

        // if local not valid call remote and save it
        val refreshToken = if (refreshTokenValidator.isValid(tokenResult)) {
            tokenResult?.refreshToken
        } else null
        val remoteResult = remoteTokenService.renewToken(refreshToken)
        tokenResult = handleRemoteResponse(remoteResult)
        // This runs even when the result is null, so a failed renewal hands null to saveToken and
        // getToken returns null, which TokenAuthenticator turns into Token.invalidToken.
        localTokenService.saveToken(tokenResult)

        return tokenResult?.createToken()
    }

    private suspend fun handleRemoteResponse(remoteResult: RemoteResult): TokenResult? {
        return when (remoteResult) {
            is ForbiddenResult -> {
                // retry once without a refresh token
                if (remoteResult.renewBasedOnRefreshToken) {
                    val retryResult = remoteTokenService.renewToken(null)
                    handleRemoteResponse(retryResult)
                } else {
                    logger.e(
                        "Fetching token failed, you don't have access to FW eco-system. " +
                            "Please check the host app credentials.",
                        LogTarget.EXTERNAL
                    )
                    null
                }
            }
            is ErrorResponse -> {
                logger.e(
                    "Fetching token failed, code: ${remoteResult.code} - message: ${remoteResult.message}"
                )
                null
            }
            is RemoteDefaultResult -> {
                logger.e("Fetching token failed, status code was 200, but got null body")
                null
            }
            is SuccessResponse -> {
                remoteResult.tokenResult
            }
            else -> null
        }
    }

    private fun TokenResult.createToken(): Token {
        // Puts the app locale first and drops every system locale that starts with it. With system
        // locales en-US,fr-FR and app locale en_US this gives en-US,fr-FR; with app locale fr it
        // gives fr,en-US.
        val systemLocales = environmentInfoProvider.systemCommaSeparatedLocales.split(",")
        val fireworkLocale = localeProvider.getLocale().toString().replace('_', '-')
        val localesWithoutFireworkLocale = systemLocales.filterNot { it.startsWith(fireworkLocale) }
        val acceptedLocales = "$fireworkLocale,${localesWithoutFireworkLocale.joinToString(",")}"
        // A user id missing from the id token becomes an empty string.
        return Token(
            accessToken = "bearer: $accessToken",
            userAgentInfo = userAgentInfoHelper.getUserAgentInfo(),
            sessionId = authenticatorConfigProvider.sessionId,
            encodedUserId = encodedUserId ?: "",
            acceptedLocales = acceptedLocales
        )
    }
}
