package com.zendevia.player.player.internal.factory

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.EventLogger
import com.zendevia.player.PlayerConfigProvider
import com.zendevia.player.common.RepeatMode
import com.zendevia.player.player.Player
import com.zendevia.player.player.ProgressUpdateLooper
import com.zendevia.player.player.internal.exo.DefaultExoPlayer
import com.zendevia.player.player.layout.FwPlayerView
import com.zendevia.player.player.state.StartEventStateContainer

internal object FireworkPlayerFactory {

    /**
     * handleAudioFocus defaults to true for callers that pass no value.
     */
    private fun exoPlayerBuilder(
        context: Context,
        datasourceFactory: DataSource.Factory,
        handleAudioFocus: Boolean = true,
    ): ExoPlayer.Builder {
        val loadControl = DefaultLoadControl()

        val trackSelector = DefaultTrackSelector(context)

        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            // movie content type
            .setContentType(3)
            .build()

        // Decoder fallback lets playback try a less preferred decoder when the primary one fails
        // to initialise, and extension renderers are enabled when present.
        val renderersFactory = DefaultRenderersFactory(context.applicationContext)
            .setEnableDecoderFallback(true)
            .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)

        return ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setRenderersFactory(renderersFactory)
            .setMediaSourceFactory(DefaultMediaSourceFactory(datasourceFactory))
            .setAudioAttributes(
                audioAttributes, handleAudioFocus
            )
    }

    /**
     * Auto-play on complete maps to NONE so playback stops at the end and the next item can be
     * started; otherwise the single item loops via ONE.
     */
    private fun getRepeatMode(autoPlayOnComplete: Boolean) : RepeatMode {
        return if (autoPlayOnComplete) {
            RepeatMode.NONE
        } else {
            RepeatMode.ONE
        }
    }

    fun getExoPlayer(
        context: Context,
        display: FwPlayerView,
        autoPlayOnComplete: Boolean,
        datasourceFactory: DataSource.Factory,
        handleAudioFocus: Boolean,
        startEventStateContainer: StartEventStateContainer,
        progressUpdateLooper: ProgressUpdateLooper,
        playerConfigProvider: PlayerConfigProvider
    ): Player {
        val exoPlayer = exoPlayerBuilder(context,datasourceFactory,handleAudioFocus).build()
        return DefaultExoPlayer(
            exoPlayer = exoPlayer,
            eventLogger = if (playerConfigProvider.isDebug()) EventLogger() else null,
            startEventStateContainer,
            progressUpdateLooper
        ).apply {
            // The player view is attached to the wrapper and the same ExoPlayer instance, so both
            // observe one player; the empty lambda ignores the display callback.
            setDisplay(display) {}
            display.exoPlayerView.setPlayer(exoPlayer)
            setRepeatMode(getRepeatMode(autoPlayOnComplete))
        }
    }
}
