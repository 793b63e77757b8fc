package com.zendevia.common

import android.content.Context
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.functions.module
import com.zendevia.di.module.DiModule
import com.zendevia.player.PlayerConfigProvider
import com.zendevia.player.PlayerFactory
import com.zendevia.player.common.widget.subtitle.SubtitleHelper
import com.zendevia.player.player.LightPlayer
import com.zendevia.player.player.Player
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.storage.KeyValueStorage

/**
 * Scoped player core bindings. Written from its users (the player pager, the feed view and the
 * livestream player scopes): the one player-level binding they resolve that no other module
 * supplies is the subtitle helper, built from the SDK-wide Context and KeyValueStorage; and the
 * players the orchestrator asks for (PlayerOrchestrator.getNewRegularPlayer hands the player view
 * as the one parameter, getNewAutoPlayPlayer none), from PlayerFactory with the SDK's cache and
 * mute settings and the scope's auto-play-on-complete option.
 */
val playerCoreScopedModule: DiModule
    get() = module {
        singleProvide(SubtitleHelper::class.java, "") {
            SubtitleHelper(
                provide(createKey("", Context::class.java), ParametersHolder()),
                provide(createKey("", KeyValueStorage::class.java), ParametersHolder())
            )
        }
        factoryProvide(Player::class.java, "REGULAR_EXO_PLAYER_QUALIFIER") { params ->
            PlayerFactory.create(
                context = provide(createKey("", Context::class.java), ParametersHolder()),
                display = params.parameters.first { it.value is FwPlayerView }.value as FwPlayerView,
                autoPlayOnComplete = provide(createKey("AUTO_PLAY_ON_COMPLETE_QUALIFIER", Boolean::class.java), ParametersHolder()),
                isCacheEnabled = provide(createKey("ENABLE_CACHE_QUALIFIER", Boolean::class.java), ParametersHolder()),
                maxCacheSizeInBytes = provide(createKey("MAX_CACHE_SIZE_IN_BYTE_QUALIFIER", Long::class.java), ParametersHolder()),
                handleAudioFocus = true,
                startEventStateContainer = PlayerFactory.createStartEventStateContainer(),
                playerConfigProvider = object : PlayerConfigProvider {
                    override fun isDebug(): Boolean = false
                },
            )
        }
        factoryProvide(LightPlayer::class.java, "") {
            PlayerFactory.createLightPlayer(
                provide(createKey("", Context::class.java), ParametersHolder()),
                muteOnLaunch = provide(createKey("MUTE_ON_LAUNCH_QUALIFIER", Boolean::class.java), ParametersHolder()),
            )
        }
    }
