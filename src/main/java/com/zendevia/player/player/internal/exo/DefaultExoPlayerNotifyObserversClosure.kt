/*
 * Holds one PlayerEvent inside a function object. Applying that object to each lifecycle observer
 * passes the same event to every observer.
 */
package com.zendevia.player.player.internal.exo

import com.zendevia.player.lifecycle.PlaybackEventObserver
import com.zendevia.player.lifecycle.PlayerEvent

internal class DefaultExoPlayerNotifyObserversClosure(private val playerEvent: PlayerEvent) : (PlaybackEventObserver) -> Unit {
    override fun invoke(it: PlaybackEventObserver) {
        it.onPlayerEvent(playerEvent)
    }
}
