/*
 * A function object that delivers one fixed state change to state listeners held through weak
 * references. It also passes along the playable and the player captured when the object was
 * created.
 */
package com.zendevia.player.player.internal.exo

import com.zendevia.player.common.Playable
import com.zendevia.player.common.PlayerState
import com.zendevia.player.listeners.StateListener
import com.zendevia.player.player.Player

import java.lang.ref.WeakReference

internal class DefaultExoPlayerNotifyStateListenersClosure(
    private val playerState: PlayerState,
    private val currentPlayable: Playable?,
    private val player: Player
) : (WeakReference<StateListener>) -> Unit {
    override fun invoke(stateListener: WeakReference<StateListener>) {
        // A listener that has already been garbage collected is skipped. If the captured playable
        // is null, the return leaves invoke, so that listener is told nothing.
        stateListener.get()?.onPlayerEvent(playerState, currentPlayable ?: return, player)
    }
}
