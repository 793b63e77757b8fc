package com.zendevia.player.player.observable

import com.zendevia.player.listeners.SubtitleListener

/**
 * Lets callers register listeners that are told when the player's subtitles change.
 */
interface PlayerSubtitleObservable {

    /**
     * Adds listener to handle subtitle changes.
     *
     * @param listener [SubtitleListener] to handle subtitle changes.
     */
    fun addOnSubtitleChangedListener(listener: SubtitleListener)
}
