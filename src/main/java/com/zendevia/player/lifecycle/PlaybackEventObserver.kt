package com.zendevia.player.lifecycle

/**
 * Represents an observer of events involved in a playback, such as a video.
 * Playback observers can register to an implementation of [PlaybackLifecycleOwner].
 */
interface PlaybackEventObserver {
    /**
     * Callback for receiving information about playback events.
     * @param playerEvent event data object, containing information about the event.
     */
    fun onPlayerEvent(playerEvent: PlayerEvent)
}
