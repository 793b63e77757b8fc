package com.zendevia.ads.player.fwai.internal

import com.zendevia.player.common.Playable

/**
 * What the between-video ad's view model asks its fragment's player to do.
 */
internal sealed interface FwaiEvent

/** Prepares the ad without starting it. */
internal data class PrepareVideo(val playable: Playable) : FwaiEvent

internal object StartPlayback : FwaiEvent

internal object PausePlayback : FwaiEvent

internal object ResumePlayback : FwaiEvent

/** Seeks back to [positionMs], the start of the ad unless told otherwise. */
internal data class SeekToStart(val positionMs: Long = 0L) : FwaiEvent

/** Tells the CTA button whether the player is visible. */
internal data class PlayerVisibilityChanged(val isVisible: Boolean) : FwaiEvent
