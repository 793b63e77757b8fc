/*
 * Binds values that depend on runtime user and config data: the device ID string, the
 * authenticator configuration and the web socket base URL.
 */
package com.zendevia.sdk

import com.zendevia.authentication.AuthenticatorConfigProvider
import com.zendevia.di.module.DiModule
import com.zendevia.sdk.internal.DefaultAuthenticatorConfigProvider
import com.zendevia.utility.UniqueIdProvider

internal class FireworkIocCreateExtendedModuleClosure(
    private val internalUserIdProvider: InternalUserIdProvider,
    private val config: FireworkSdkConfig,
    private val uniqueIdProvider: UniqueIdProvider,
    private val webSocket: String,
) : (DiModule) -> Unit {

    override fun invoke(module: DiModule) {
        with(module) {
            // Read once per invoke so that the DEVICE_ID_QUALIFIER binding and the authenticator
            // config carry the same ID.
            val generatedUserId = internalUserIdProvider.get()

            singleProvide(String::class.java, "DEVICE_ID_QUALIFIER") {
                generatedUserId
            }

            singleProvide(AuthenticatorConfigProvider::class.java, "") {
                DefaultAuthenticatorConfigProvider(
                    config.clientId,
                    generatedUserId,
                    config.userId,
                    uniqueIdProvider.UUID
                )
            }

            // Kept under its own qualifier so it never collides with the device ID String binding.
            singleProvide(String::class.java, "WEB_SOCKET_BASE_URL_QUALIFIER") {
                webSocket
            }
        }
    }
}
