/*
 * Passes one captured PlayerError to each error listener that is still reachable, together with
 * the player's current playable.
 */
package com.zendevia.player.player.internal.exo

import com.zendevia.player.errors.PlayerError
import com.zendevia.player.listeners.ErrorListener

import java.lang.ref.WeakReference

internal class DefaultExoPlayerOnPlayerErrorClosure(private val err: PlayerError, private val player: DefaultExoPlayer) :
    (WeakReference<ErrorListener>) -> Unit {
    override fun invoke(it: WeakReference<ErrorListener>) {
        // The playable is read from the player when invoke runs, not captured, and it may be null.
        // Unlike the transition closures, the listener is still notified when it is null.
        it.get()?.onError(err, player.currentPlayable)
    }
}
