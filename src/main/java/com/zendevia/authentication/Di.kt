package com.zendevia.authentication

import com.zendevia.authentication.internal.TokenAuthenticator
import com.zendevia.authentication.internal.TokenResult
import com.zendevia.authentication.internal.log.AuthenticationLogWriter
import com.zendevia.authentication.internal.repo.TokenRepository
import com.zendevia.authentication.internal.repo.local.LocalAuthRepository
import com.zendevia.authentication.internal.repo.remote.RemoteAuthRepository
import com.zendevia.authentication.internal.validator.TokenValidator
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.di.functions.module
import com.zendevia.network.http.HttpClient
import com.zendevia.storage.KeyValueStorage
import com.zendevia.useragent.UserAgentInfoHelper
import com.zendevia.utility.EnvironmentInfoProvider

/**
 * Provides the [Authenticator]: a saved token while it is valid, else one from the token endpoint.
 */
val authenticationServiceModule = module {
    singleProvide(Authenticator::class.java, "") {
        val configProvider = provide<AuthenticatorConfigProvider>()
        val userAgentInfoHelper = provide<UserAgentInfoHelper>()
        TokenAuthenticator(
            TokenRepository(
                localTokenService = LocalAuthRepository(provide<KeyValueStorage>()),
                remoteTokenService = RemoteAuthRepository(provide<HttpClient>(), configProvider, userAgentInfoHelper),
                accessTokenValidator = TokenValidator { it != null && it.accessTokenExpireTimeStamp > System.currentTimeMillis() },
                userAgentInfoHelper = userAgentInfoHelper,
                authenticatorConfigProvider = configProvider,
                refreshTokenValidator = TokenValidator { it != null && it.refreshToken.isNotEmpty() && it.refreshTokenExpireTimeStamp > System.currentTimeMillis() },
                logger = AuthenticationLogWriter(),
                environmentInfoProvider = provide<EnvironmentInfoProvider>(),
                localeProvider = provide<LocaleProvider>(),
            )
        )
    }
}

