/*
 * Picks and builds a livestream player for one stream from the provider name in the provider info.
 * getLivestreamPlayer first asks GlobalDiScope, via find, whether a player is registered under the
 * matching qualifier key. It then packs the stream values into a ParametersHolder and resolves the
 * player with provide, under that same key. Failures come back as LivestreamPlayerFactoryResult
 * errors rather than exceptions, except when provide returns null. Agora streams fall back to the
 * single-host path when no multi-host player is registered.
 */
package com.zendevia.livestream

import com.zendevia.common.livestream.LivestreamProvider
import com.zendevia.common.livestream.LivestreamProviderInfo
import com.zendevia.di.GlobalDiScope
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.Key
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.parametersOf
import com.zendevia.livestream.internal.log.LivestreamPlayerLogWriter
import com.zendevia.livestream.settings.domain.usecase.LoadMultihostLivestreamSettingsUseCase

class LivestreamPlayerFactory(
    private val loadMultihostLivestreamSettingsUseCase: LoadMultihostLivestreamSettingsUseCase,
) {

    private val logger = LivestreamPlayerLogWriter()

    /**
     * Suspends only because the Agora path loads settings. playbackUrl is read only on the
     * single-host path, so an AGORA stream with just the single-host module and a null URL returns
     * InvalidPlaybackUrl.
     */
    suspend fun getLivestreamPlayer(
        streamableId: String,
        providerInfo: LivestreamProviderInfo,
        playbackUrl: String?,
    ): LivestreamPlayerFactoryResult {
        return when (providerInfo.name) {
            LivestreamProvider.IVS -> {
                // IVS streams need the single-host player; whether a multi-host player is
                // registered makes no difference here.
                if (hasSingleHostLivestreamPlayer()) {
                    getIvsLivestream(streamableId, playbackUrl)
                } else {
                    LivestreamPlayerFactoryResult.Error.MissingModule
                }
            }
            LivestreamProvider.AGORA -> {
                when {
                    // Multi-host is checked first. Swapping the two branches would send every
                    // Agora stream to IVS whenever both modules are registered.
                    hasMultiHostLivestreamPlayer() -> {
                        getAgoraLivestream(streamableId, providerInfo)
                    }
                    // Fallback to IVS, meaning configuration for Agora was received
                    hasSingleHostLivestreamPlayer() -> {
                        // This fallback uses playbackUrl and ignores the Agora payload.
                        getIvsLivestream(streamableId, playbackUrl)
                    }
                    else -> {
                        LivestreamPlayerFactoryResult.Error.MissingModule
                    }
                }
            }
            else -> {
                // Any provider name other than IVS or AGORA ends here.
                logger.e("Unknown Livestream payload!")
                LivestreamPlayerFactoryResult.Error.UnknownPayload
            }
        }
    }

    private fun getIvsLivestream(
        streamableId: String,
        playbackUrl: String?,
    ): LivestreamPlayerFactoryResult {
        // The null URL is rejected before the DI lookup, so the player is never built without a
        // URL.
        if (playbackUrl == null) {
            logger.w("Invalid IVS Livestream payload!")
            return LivestreamPlayerFactoryResult.Error.InvalidPlaybackUrl
        }

        // These parameter names must match the ones the bound player factory looks up.
        // "feedElementId" is also used on the Agora path.
        val holder: ParametersHolder = parametersOf(
            DiParameter(
                value = streamableId,
                name = "feedElementId",
            ),
            DiParameter(
                value = playbackUrl,
                name = SINGLE_HOST_LIVESTREAM_PLAYBACK_URL_QUALIFIER,
            ),
        )
        // This is the same key that hasSingleHostLivestreamPlayer checks, so a successful find
        // comes before this provide.
        val key: Key = createKey(SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER, LivestreamPlayer::class.java)
        // A null from provide throws IllegalStateException through error(); it is not turned into
        // an Error result.
        val singleHostLivestreamPlayer = GlobalDiScope.provide(key, holder) as LivestreamPlayer?
            ?: error("No value found for type " + LivestreamPlayer::class.java)
        return LivestreamPlayerFactoryResult.Success(singleHostLivestreamPlayer)
    }

    private suspend fun getAgoraLivestream(
        streamableId: String,
        providerInfo: LivestreamProviderInfo,
    ): LivestreamPlayerFactoryResult {
        // Parse Payload
        val payload = providerInfo.payload
        // The payload is checked before the settings load, so an invalid payload never triggers
        // that call.
        if (payload == null) {
            logger.w("Invalid Agora Livestream payload!")
            return LivestreamPlayerFactoryResult.Error.InvalidPayload
        }

        // Get Layout / Appid
        val multihostLivestreamSettings = loadMultihostLivestreamSettingsUseCase()

        // streamableId goes in twice, as feedElementId and as the channel name. The loaded
        // settings are passed as one whole object.
        val holder: ParametersHolder = parametersOf(
            DiParameter(
                value = multihostLivestreamSettings,
                name = MULTI_HOST_LIVESTREAM_ENVIRONMENT_SETTINGS_QUALIFIER
            ),
            DiParameter(
                value = streamableId,
                name = "feedElementId"
            ),
            DiParameter(
                value = streamableId,
                name = MULTI_HOST_LIVESTREAM_CHANNEL_NAME_QUALIFIER
            ),
            DiParameter(
                value = payload.token,
                name = MULTI_HOST_LIVESTREAM_TOKEN_QUALIFIER
            ),
            DiParameter(value = payload.uid, name = MULTI_HOST_LIVESTREAM_UID),
        )
        val key: Key = createKey(MULTI_HOST_LIVESTREAM_PLAYER_QUALIFIER, LivestreamPlayer::class.java)
        // As on the IVS path, a null from provide throws instead of returning an Error result.
        val multiHostLivestreamPlayer = GlobalDiScope.provide(key, holder) as LivestreamPlayer?
            ?: error("No value found for type " + LivestreamPlayer::class.java)
        return LivestreamPlayerFactoryResult.Success(multiHostLivestreamPlayer)
    }

    /**
     * Reports only whether a binding exists for the key; no player is created.
     */
    private fun hasSingleHostLivestreamPlayer(): Boolean = GlobalDiScope
        .find(createKey(SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER, LivestreamPlayer::class.java))

    fun hasMultiHostLivestreamPlayer(): Boolean = GlobalDiScope
        .find(createKey(MULTI_HOST_LIVESTREAM_PLAYER_QUALIFIER, LivestreamPlayer::class.java))

    /**
     * Returns true even when only the single-host player exists, which matches the Agora fallback
     * in getLivestreamPlayer.
     */
    fun isMultiHostSupported(): Boolean {
        return hasMultiHostLivestreamPlayer() || hasSingleHostLivestreamPlayer()
    }

    fun isSingleHostSupported(): Boolean {
        return hasSingleHostLivestreamPlayer()
    }

    /**
     * Each constant's value is the same text as its name. Together they serve as binding
     * qualifiers and as parameter names.
     */
    companion object {
        const val SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER: String =
            "SINGLE_HOST_LIVESTREAM_PLAYER_QUALIFIER"
        const val SINGLE_HOST_LIVESTREAM_PLAYBACK_URL_QUALIFIER: String =
            "SINGLE_HOST_LIVESTREAM_PLAYBACK_URL_QUALIFIER"
        const val MULTI_HOST_LIVESTREAM_PLAYER_QUALIFIER: String =
            "MULTI_HOST_LIVESTREAM_PLAYER_QUALIFIER"
        const val MULTI_HOST_LIVESTREAM_CHANNEL_NAME_QUALIFIER: String =
            "MULTI_HOST_LIVESTREAM_CHANNEL_NAME_QUALIFIER"
        const val MULTI_HOST_LIVESTREAM_TOKEN_QUALIFIER: String =
            "MULTI_HOST_LIVESTREAM_TOKEN_QUALIFIER"
        const val MULTI_HOST_LIVESTREAM_UID: String =
            "MULTI_HOST_LIVESTREAM_UID"
        const val MULTI_HOST_LIVESTREAM_ENVIRONMENT_SETTINGS_QUALIFIER: String =
            "MULTI_HOST_LIVESTREAM_ENVIRONMENT_SETTINGS_QUALIFIER"
    }
}
