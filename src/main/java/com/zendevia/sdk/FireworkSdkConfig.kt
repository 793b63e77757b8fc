package com.zendevia.sdk

import android.content.Context
import com.zendevia.imageloading.ImageLoader
import com.zendevia.livestream.LivestreamPlayerInitializer

/**
 * Only Builder can create instances, so clientId is always non-empty once a config exists.
 */
class FireworkSdkConfig private constructor() {
    /**
     * Android context.
     */
    internal lateinit var context: Context
        /**
         * Set only by Builder.build; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        private set

    /**
     * ClientID of the client app.
     */
    internal var clientId: String = ""
        private set

    /**
     * UserID of the current user. This is provided by the client.
     */
    internal var userId: String = ""
        private set

    /**
     * ImageLoader implementation.
     */
    internal var imageLoaderImpl: ImageLoader? = null
        private set

    /**
     * Holds the same list instance the builder filled, not a copy.
     */
    internal lateinit var livestreamPlayerInitializers: List<LivestreamPlayerInitializer>
        private set

    /**
     * If true, SDK will check checksum of the session. Default is false.
     */
    internal var checksumRequired: Boolean = false
        private set

    /**
     * If true, SDK will cache data. Default is true.
     */
    internal var enableCache: Boolean = true
        private set

    /**
     * Max size of cache in bytes.
     * Default is 25 MB.
     */
    internal var maxCacheSizeBytes: Long = DEFAULT_MAX_CACHE_SIZE_IN_BYTE
        private set

    /**
     * Controls whether live stream should start muted or not.
     * Default is false.
     */
    internal var muteOnLaunch: Boolean = DEFAULT_MUTE_ON_LAUNCH
        private set

    internal var logAppender: FwLogAppender? = null
        private set

    /**
     * Fields mirror the config's defaults, so build reproduces them for anything not set.
     */
    class Builder(
        private val context: Context,
    ) {
        private var checksumRequired: Boolean = false
        private var clientId: String = ""
        private var userId: String = ""
        private var maxCacheSizeBytes: Long = DEFAULT_MAX_CACHE_SIZE_IN_BYTE
        private var enableCache: Boolean = true
        private var muteOnLaunch: Boolean = DEFAULT_MUTE_ON_LAUNCH
        private var imageLoaderImpl: ImageLoader? = null
        private var livestreamPlayerInitializers: MutableList<LivestreamPlayerInitializer> =
            mutableListOf()
        private var logAppender: FwLogAppender? = null


        /**
         * Initializers accumulate in call order; adding the same one twice keeps both entries.
         */
        @Suppress("unused") // Public API
        fun addLivestreamPlayerInitializer(
            livestreamPlayerInitializer: LivestreamPlayerInitializer
        ): Builder {
            livestreamPlayerInitializers.add(livestreamPlayerInitializer)
            return this
        }

        /**
         * ClientID of the client app.
         * It must be set before [build] is called.
         */
        @Suppress("unused") // Public API
        fun clientId(clientId: String): Builder {
            this.clientId = clientId
            return this
        }

        /**
         * UserID of the current user.
         * This should be provided by the client.
         */
        @Suppress("unused") // Public API
        fun userId(userId: String): Builder {
            this.userId = userId
            return this
        }

        /**
         * Max size of the cache in bytes.
         * This is used to limit the size of the cache used by the SDK.
         * Default is 25 MB.
         */
        @Suppress("unused") // Public API
        fun maxCacheSizeBytes(maxCacheSizeBytes: Long): Builder {
            // The value is stored as given, without a range check; zero or negative values pass
            // through unchanged.
            this.maxCacheSizeBytes = maxCacheSizeBytes
            return this
        }

        /**
         * Controls whether live stream should start muted or not.
         * Default is false.
         */
        @Suppress("unused") // Public API
        fun muteOnLaunch(muteOnLaunch: Boolean): Builder {
            this.muteOnLaunch = muteOnLaunch
            return this
        }

        /**
         * Enable or disable the SDK's caching mechanism. Default is true.
         */
        @Suppress("unused") // Public API
        fun enableCache(enable: Boolean): Builder {
            enableCache = enable
            return this
        }

        /**
         * ImageLoader implementation for loading images in the SDK.
         */
        @Suppress("unused") // Public API
        fun imageLoader(imageLoader: ImageLoader): Builder {
            imageLoaderImpl = imageLoader
            return this
        }

        /**
         * When set to true, the SDK will require a checksum for the session.
         */
        @Suppress("unused") // Public API
        fun checksumRequired(checksumRequired: Boolean): Builder {
            this.checksumRequired = checksumRequired
            return this
        }

        @Suppress("unused") // Public API
        fun logAppender(logAppender: FwLogAppender): Builder {
            this.logAppender = logAppender
            return this
        }

        /**
         * Builds a FireworkSdkConfig object.
         */
        @Suppress("unused") // Public API
        fun build(): FireworkSdkConfig {
            // Values are copied at build time, so builder setters called later do not affect this
            // config, except through the shared initializer list.
            return FireworkSdkConfig().apply {
                this.context = this@Builder.context
                // An empty clientId fails the build; a blank one such as a single space passes
                // because only the length is checked.
                this.clientId = this@Builder.clientId.takeIf {
                    it.length > 0
                } ?: throw IllegalStateException("Client Id needs to be set")
                this.userId = this@Builder.userId
                this.imageLoaderImpl = this@Builder.imageLoaderImpl
                // The builder's mutable list is shared, so adding initializers to this builder
                // after build also changes this config's list.
                this.livestreamPlayerInitializers = this@Builder.livestreamPlayerInitializers
                this.checksumRequired = this@Builder.checksumRequired
                this.enableCache = this@Builder.enableCache
                this.maxCacheSizeBytes = this@Builder.maxCacheSizeBytes
                this.muteOnLaunch = this@Builder.muteOnLaunch
                this.logAppender = this@Builder.logAppender
            }
        }
    }

    companion object {
        /**
         * 25 × 1024 × 1024 = 26,214,400 bytes.
         */
        private const val DEFAULT_MAX_CACHE_SIZE_IN_BYTE = 25L * 1024 * 1024
        private const val DEFAULT_MUTE_ON_LAUNCH: Boolean = false
    }
}
