package com.zendevia.player.lifecycle

/**
 * Represents an owner of a playback that can be observed, such as a video player.
 */
interface PlaybackLifecycleOwner {
    /**
     * Registers a [PlaybackEventObserver] to this object so that it receives playback event data.
     * @param observer new event observer to add, allowing it to receive playback event data.
     */
    fun registerObserver(observer: PlaybackEventObserver)

    /**
     * Deregisters a [PlaybackEventObserver] from this object so that it no longer receives playback event data.
     * @param observer event observer to remove.
     */
    fun deregisterObserver(observer: PlaybackEventObserver)
}
