/*
 * Builds full and light players that all share one progress-update looper, and gives the full
 * player a media data source factory. Caching parts are created lazily and kept in this object's
 * fields for the life of the process: an HTTP factory, a database provider, an LRU evictor, and a
 * cache-backed factory built on them. With caching off, each create call gets a new non-caching
 * DefaultDataSource factory. With caching on, the first call builds the chain and later calls
 * reuse it.
 */
package com.zendevia.player

import android.content.Context
import com.zendevia.android.exoplayer2.database.DatabaseProvider
import com.zendevia.android.exoplayer2.database.StandaloneDatabaseProvider
import com.zendevia.android.exoplayer2.upstream.DataSource
import com.zendevia.android.exoplayer2.upstream.DefaultDataSource
import com.zendevia.android.exoplayer2.upstream.DefaultHttpDataSource
import com.zendevia.android.exoplayer2.upstream.cache.Cache
import com.zendevia.android.exoplayer2.upstream.cache.CacheDataSource
import com.zendevia.android.exoplayer2.upstream.cache.CacheEvictor
import com.zendevia.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.zendevia.android.exoplayer2.upstream.cache.SimpleCache
import com.zendevia.player.player.LightPlayer
import com.zendevia.player.player.Player
import com.zendevia.player.player.internal.factory.FireworkPlayerFactory
import com.zendevia.player.player.internal.light.LightPlayerImpl
import com.zendevia.player.player.internal.threading.ProgressUpdateLooperImpl
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.state.StartEventStateContainer
import java.io.File
import java.util.UUID

object PlayerFactory {
    /**
     * Memoized fields, each filled on first use; no code here resets them.
     */
    private var httpDataSource: DataSource.Factory? = null

    private var databaseProvider: DatabaseProvider? = null
    private var cacheEvictor: CacheEvictor? = null
    private var cacheEnabledDataSource: DataSource.Factory? = null
    /**
     * This one looper instance is handed to every player this object creates.
     */
    private val progressUpdateLooper = ProgressUpdateLooperImpl()

    private fun cache(context: Context, cacheEvictor: CacheEvictor): Cache {
        // A random UUID names a fresh subfolder of the app cache directory, so each new
        // SimpleCache gets its own folder rather than one left from an earlier run.
        val cacheDir = File(context.cacheDir, UUID.randomUUID().toString())
        cacheDir.mkdirs()

        return SimpleCache(
            cacheDir,
            cacheEvictor,
            databaseProvider(context)
        )
    }

    private fun cacheEnabledDatasourceFactory(
        context: Context,
        isCacheEnabled: Boolean,
        cache: Cache
    ): DataSource.Factory {
        if (!isCacheEnabled) {
            return DefaultDataSource.Factory(context)
        }

        // Only the first cached call builds the factory; after that the cache argument is ignored.
        if (cacheEnabledDataSource == null) {
            // Cache misses go to the shared HTTP factory, and FLAG_IGNORE_CACHE_ON_ERROR makes a
            // request bypass the cache after a cache error.
            cacheEnabledDataSource = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(httpDataSourceFactory())
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        }

        return cacheEnabledDataSource!!
    }

    /**
     * The first call fixes the size limit: a later call with 200 MB after one with 100 MB still
     * gets the 100 MB evictor.
     */
    private fun cacheEvictor(maxCacheSizeInBytes: Long): CacheEvictor {
        if (cacheEvictor == null) {
            cacheEvictor = LeastRecentlyUsedCacheEvictor(
                maxCacheSizeInBytes
            )
        }

        return cacheEvictor!!
    }

    private fun databaseProvider(context: Context): DatabaseProvider {
        if (databaseProvider == null) {
            databaseProvider = StandaloneDatabaseProvider(context)
        }

        return databaseProvider!!
    }

    private fun httpDataSourceFactory(): DataSource.Factory {
        if (httpDataSource == null) {
            // Cross-protocol redirects let HTTP and HTTPS URLs redirect to each other.
            httpDataSource = DefaultHttpDataSource
                .Factory()
                .setAllowCrossProtocolRedirects(true)
        }

        return httpDataSource!!
    }

    /**
     * A cache directory is built only when caching is on and the data source factory does not
     * exist yet.
     */
    fun create(
        context: Context,
        display: FwPlayerView,
        autoPlayOnComplete: Boolean,
        isCacheEnabled: Boolean,
        maxCacheSizeInBytes: Long,
        handleAudioFocus: Boolean,
        startEventStateContainer: StartEventStateContainer,
        playerConfigProvider: PlayerConfigProvider
    ): Player {
        return FireworkPlayerFactory.getExoPlayer(
            context,
            display,
            autoPlayOnComplete,
            if (!isCacheEnabled) {
                DefaultDataSource.Factory(context)
            } else {
                // The right side runs cacheEvictor and cache only when the stored factory is null,
                // so the evictor, database and folder appear on the first cached call only.
                cacheEnabledDataSource ?: cacheEnabledDatasourceFactory(
                    context,
                    isCacheEnabled,
                    cache(context, cacheEvictor(maxCacheSizeInBytes))
                )
            },
            handleAudioFocus,
            startEventStateContainer,
            progressUpdateLooper,
            playerConfigProvider

        )
    }

    /**
     * Light players get the same looper but no data source or caching.
     */
    fun createLightPlayer(
        context: Context,
        muteOnLaunch: Boolean
    ): LightPlayer {
        return LightPlayerImpl(context, progressUpdateLooper, muteOnLaunch = muteOnLaunch)
    }

    /**
     * Returns a new container on every call; this object keeps no reference to it.
     */
    fun createStartEventStateContainer(): StartEventStateContainer {
        return StartEventStateContainer()
    }
}
