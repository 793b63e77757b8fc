/*
 * Reports an Auto transition for the captured playable to each weakly held transition listener.
 */
package com.zendevia.player.player.internal.exo

import com.zendevia.player.common.Playable
import com.zendevia.player.common.Transition
import com.zendevia.player.listeners.TransitionListener

import java.lang.ref.WeakReference

internal class DefaultExoPlayerOnMediaItemTransitionClosure2(private val currentPlayable: Playable?) : (WeakReference<TransitionListener>) -> Unit {
    override fun invoke(it: WeakReference<TransitionListener>) {
        // Nothing is sent if the listener has been collected or the playable is null. Apart from
        // that, this matches the Repeat, Seek and PlaylistChanged closures.
        it.get()?.onTransition(Transition.Auto(currentPlayable ?: return))
    }
}
