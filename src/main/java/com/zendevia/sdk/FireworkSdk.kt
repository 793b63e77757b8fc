package com.zendevia.sdk

import com.zendevia.bus.FwReadOnlyBus
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.lazy.SynchronizedLazyImpl
import com.zendevia.sdk.internal.SdkScopeComponent
import com.zendevia.sdk.internal.startPlayer
import com.zendevia.shopping.Shopping
import com.zendevia.viewoptions.ViewOptions

/**
 * Public entry point; every call forwards to FireworkIoc or to a component resolved lazily from
 * GlobalDiScope, so callers never touch the DI graph directly.
 */
object FireworkSdk {

    /**
     * This is a method to initialize the SDK.
     *
     * @param fireworkSdkConfig Config object, created with [FireworkSdkConfig.Builder]
     * @param onSuccess Block called when initialization succeeds
     * @param onError Block called when initialization fails
     */
    @JvmStatic
    @JvmOverloads
    fun init(
        fireworkSdkConfig: FireworkSdkConfig,
        onSuccess: (() -> Unit)? = null,
        onError: ((Any?) -> Unit)? = null,
    ) {
        FireworkIoc.init(
            fireworkSdkConfig,
            onSuccess,
            onError,
        )
    }

    /**
     * Please call this method to notify the SDK to enter Picture-in-Picture (PIP) mode.
     *
     * @param onSuccess Block called on successful PiP enter
     * @param onError Block called on an unsuccessful attempt
     *
     */
    @JvmOverloads
    fun enterPip(
        onSuccess: ((Any?) -> Unit)? = null,
        onError: ((Any?) -> Unit)? = null
    ) {
        FireworkIoc.enterPip(
            onSuccess,
            onError,
        )
    }

    /**
     * Please call this method to exit from Picture-in-Picture (PIP) mode
     *
     */
    fun closePip() {
        FireworkIoc.closePip()
    }

    /**
     * Please call this method to check if the SDK is in Picture-in-Picture (PIP) mode
     *
     */
    fun isInPip(): Boolean {
        return FireworkIoc.isInPip()
    }

    /**
     * Opens a share link in the player.
     * Only urls whose query contains `fw_video` are supported.
     *
     * @param url The share link to open
     */
    fun startPlayer(viewOptions: ViewOptions, url: String): PlayerLaunchResult {
        // Resolving playerLauncher here triggers its lazy DI lookup on first use, which throws
        // IllegalStateException if nothing is registered for SdkScopeComponent yet.
        return playerLauncher.startPlayer(viewOptions, url)
    }

    fun setTrackingLevel(trackingLevel: FwTrackingLevel) {
        FireworkIoc.trackingLevel = trackingLevel
    }

    // The following values are resolved lazily from the global DI scope.

    /**
     * Handle analytics events here.
     */
    val analytics: FwReadOnlyBus by ParametersHolder().let { holder ->
        SynchronizedLazyImpl({
            val key = createKey("", FwReadOnlyBus::class.java)
            // An empty qualifier with the class builds the key; a null result is turned into an
            // IllegalStateException naming the type rather than returned.
            GlobalDiScope.provide(key, holder) as FwReadOnlyBus?
                ?: throw IllegalStateException("No value found for type " + FwReadOnlyBus::class.java)
        }, null)
    }

    /**
     * Handle shopping events here.
     */
    @JvmStatic
    val shopping: Shopping by ParametersHolder().let { holder ->
        SynchronizedLazyImpl({
            val key = createKey("", Shopping::class.java)
            GlobalDiScope.provide(key, holder) as Shopping?
                ?: throw IllegalStateException("No value found for type " + Shopping::class.java)
        }, null)
    }

    /**
     * Same lazy, synchronized DI lookup as analytics and shopping, so each of the three is
     * resolved once and then cached.
     */
    private val playerLauncher: SdkScopeComponent by ParametersHolder().let { holder ->
        SynchronizedLazyImpl({
            val key = createKey("", SdkScopeComponent::class.java)
            GlobalDiScope.provide(key, holder) as SdkScopeComponent?
                ?: throw IllegalStateException("No value found for type " + SdkScopeComponent::class.java)
        }, null)
    }
}
