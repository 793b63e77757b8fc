/*
 * Performs one-time SDK startup and offers Picture-in-Picture controls over the global DI scope.
 * init reads endpoint URLs from the manifest, registers log appenders, starts DI, then adds a
 * remote log appender built from injected values. It then refreshes the image disk cache and only
 * then marks the SDK initialized. The PiP methods resolve their collaborators lazily, so before
 * startup they report an error, do nothing or return false.
 */
package com.zendevia.sdk

import android.content.pm.PackageManager
import com.zendevia.authentication.Authenticator
import com.zendevia.common.SdkStateHolder
import com.zendevia.common.productinfo.ProductInfoProvider
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.error.player.PipEnterError
import com.zendevia.imageloading.firework.FireworkImageLoaderFactory
import com.zendevia.logger.Logger
import com.zendevia.network.http.HttpClient
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.remotelogger.RemoteLoggerFactory
import com.zendevia.sdk.internal.FwLogAppenderAdapter
import com.zendevia.sdk.internal.timber.TimberLogAppender
import com.zendevia.sessionmanager.SessionManager
import com.zendevia.tracking.TrackingLevel
import com.zendevia.tracking.filter.TrackingFilter
import com.zendevia.utility.EnvironmentInfoProvider
import com.zendevia.utility.TimeHelper
import com.zendevia.utility.UniqueIdProvider
import com.zendevia.utility.getApplicationInfoCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object FireworkIoc {

    private const val DISK_CACHE_INVALIDATE_TIME_IN_MILLIS = 1000 * 60 * 60 * 24 * 10L
    /**
     * Manifest meta-data keys that override the BuildConfig endpoint defaults.
     */
    private const val BASE_URL_METADATA_KEY = "fw_base_url"
    private const val PIXEL_BASE_URL_METADATA_KEY = "fw_pixel_base_url"
    private const val WEB_SOCKET_METADATA_KEY = "fw_web_socket"

    private const val ADS_CONFIG_REDIRECT_RETRIES_COUNT = 5

    /**
     * Defaults to ALL; toTrackingLevel maps it to the tracking module's enum.
     */
    var trackingLevel: FwTrackingLevel = FwTrackingLevel.ALL

    /**
     * A second call reports AlreadyInitializedError and changes nothing; onSuccess runs on the
     * calling thread while the lock is still held.
     */
    internal fun init(
        fireworkSdkConfig: FireworkSdkConfig,
        onSuccess: (() -> Unit)? = null,
        onError: ((FireworkInitError) -> Unit)? = null
    ) {
        // Locking on the object makes the initialized check and the final sdkInitialized call one
        // atomic step, so concurrent calls cannot both run startup.
        synchronized(this) {
            if (SdkStateHolder.isSdkInitialized()) {
                onError?.invoke(FireworkInitError.AlreadyInitializedError)
                return
            }

            val applicationInfo = fireworkSdkConfig.context.getApplicationInfoCompat(
                PackageManager.GET_META_DATA
            )

            // metaData is null when the manifest declares none, and each lookup then falls back to
            // BuildConfig. Example: with only fw_base_url set, baseUrl comes from the manifest
            // while pixelBaseUrl and webSocket keep their defaults.
            val metaData = applicationInfo.metaData

            val baseUrl =
                metaData?.getString(BASE_URL_METADATA_KEY, BuildConfig.BASE_URL) ?: BuildConfig.BASE_URL
            val pixelBaseUrl =
                metaData?.getString(PIXEL_BASE_URL_METADATA_KEY, BuildConfig.PIXEL_BASE_URL) ?: BuildConfig.PIXEL_BASE_URL
            val webSocket =
                metaData?.getString(WEB_SOCKET_METADATA_KEY, BuildConfig.WEB_SOCKET) ?: BuildConfig.WEB_SOCKET
            fireworkSdkConfig.logAppender?.let { logAppender ->
                Logger.registerAppender(FwLogAppenderAdapter(logAppender))
            }
            Logger.registerAppender(TimberLogAppender())

            // DI must start before the remote appender, because that appender reads its values
            // from GlobalDiScope; the client id also serves as the oauthAppId.
            startDi(
                fireworkSdkConfig.createBasicModule(baseUrl, pixelBaseUrl, fireworkSdkConfig.clientId),
                createCoreModule(baseUrl),
                fireworkSdkConfig,
                webSocket
            )
            // The pixel base URL, client id and device id are looked up by string qualifiers.
            val mediaImageHelper = RemoteLoggerFactory.createRemoteLogAppender(
                GlobalDiScope.provide<TrackingFilter>(),
                GlobalDiScope.provide<String>("PIXEL_BASE_URL_QUALIFIER"),
                GlobalDiScope.provide<Authenticator>(),
                GlobalDiScope.provide<HttpClient>(),
                GlobalDiScope.provide<String>("CLIENT_ID_QUALIFIER"),
                GlobalDiScope.provide<String>("DEVICE_ID_QUALIFIER"),
                GlobalDiScope.provide<EnvironmentInfoProvider>(),
                GlobalDiScope.provide<ProductInfoProvider>(),
                GlobalDiScope.provide<SessionManager>(),
                GlobalDiScope.provide<TimeHelper>()
            )
            Logger.registerAppender(mediaImageHelper)
            // Fire-and-forget on the IO dispatcher; init does not wait, so the block may still run
            // after onSuccess.
            CoroutineScope(Dispatchers.IO).launch(block = FireworkIocInitClosure1x2())

            // A host-supplied loader takes priority; otherwise a new instance is created just to
            // invalidate the cache, synchronously under the lock.
            val imageLoader = fireworkSdkConfig.imageLoaderImpl
            if (imageLoader != null) {
                imageLoader.invalidateDiskCacheIfNeeded()
            } else {
                FireworkImageLoaderFactory.createInstance(fireworkSdkConfig.context).invalidateDiskCacheIfNeeded()
            }
            // Set only after every step above, so an exception thrown earlier leaves the SDK
            // uninitialized and skips onSuccess.
            SdkStateHolder.sdkInitialized()
            onSuccess?.invoke()
        }
    }

    /**
     * Enters into Picture-in-Picture (PiP) mode programmatically.
     *
     * @param onSuccess Optional callback invoked when PiP is successfully entered.
     * @param onError Optional callback invoked with a [PipEnterError] if PiP entry fails
     * or the SDK is not initialized.
     */
    internal fun enterPip(
        onSuccess: ((Boolean) -> Unit)?,
        onError: ((PipEnterError) -> Unit)?
    ) {
        // A call made before init reports SdkIsNotInitialized.
        val pipCommander = GlobalDiScope.provideOrNull<PipCommander>()
        if (pipCommander == null) {
            onError?.invoke(PipEnterError.SdkIsNotInitialized)
        } else {
            // Missing callbacks become no-op lambdas, so the commander always receives handlers.
            pipCommander.enterPip(
                true,
                onSuccess ?: {},
                onError ?: {}
            )
        }
    }

    /**
     * Closes the current Picture-in-Picture (PiP) session, if the SDK is initialized.
     */
    internal fun closePip() {
        // Does nothing before init.
        val pipCommander = GlobalDiScope.provideOrNull<PipCommander>()
        pipCommander?.closePip()
    }

    /**
     * Checks whether the player is currently in Picture-in-Picture (PiP) mode.
     *
     * @return `true` if the player is in PiP mode, `false` otherwise.
     */
    internal fun isInPip(): Boolean {
        // Returns false when the observable cannot be resolved.
        return GlobalDiScope.provideOrNull<PipObservable>()?.isInPipMode(null) ?: false
    }

    /**
     * The closure captures this config, the oauthAppId and both URLs.
     */
    private fun FireworkSdkConfig.createBasicModule(
        baseUrl: String,
        pixelBaseUrl: String,
        oauthAppId: String
    ) =
        module(FireworkIocCreateBasicModuleClosure(this, oauthAppId, baseUrl, pixelBaseUrl))

    private fun createCoreModule(baseUrl: String) =
        module(FireworkIocCreateCoreModuleClosure(baseUrl))

    /**
     * Resolves both providers from GlobalDiScope at call time, so it must run only once that scope
     * can supply them.
     */
    internal fun FireworkSdkConfig.createExtendedModule(webSocket: String): DiModule {
        val internalUserIdProvider = GlobalDiScope.provide<InternalUserIdProvider>()
        val uniqueIdProvider = GlobalDiScope.provide<UniqueIdProvider>()
        return module(
            FireworkIocCreateExtendedModuleClosure(
                internalUserIdProvider,
                this,
                uniqueIdProvider,
                webSocket,
            ),
        )
    }

    /**
     * Shadows the DI library's startDi, hence the fully qualified call; the web socket URL reaches
     * DI only through this path.
     */
    private fun startDi(
        basicModule: DiModule,
        coreModule: DiModule,
        config: FireworkSdkConfig,
        webSocket: String,
    ) {
        com.zendevia.di.functions.startDi(FireworkIocStartDiClosure(basicModule, coreModule, config, webSocket))
    }

    internal fun FwTrackingLevel.toTrackingLevel(): TrackingLevel {
        // The exhaustive when fails to compile if FwTrackingLevel gains a value.
        return when (this) {
            FwTrackingLevel.ALL -> TrackingLevel.ALL
            FwTrackingLevel.ESSENTIAL_ONLY -> TrackingLevel.ESSENTIAL_ONLY
            FwTrackingLevel.NONE -> TrackingLevel.NONE
        }
    }
}
