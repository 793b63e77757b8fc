/*
 * Reports a Repeat transition for the captured playable to each weakly held transition listener.
 */
package com.zendevia.player.player.internal.exo

import com.zendevia.player.common.Playable
import com.zendevia.player.common.Transition
import com.zendevia.player.listeners.TransitionListener

import java.lang.ref.WeakReference

internal class DefaultExoPlayerOnMediaItemTransitionClosure(private val currentPlayable: Playable?) : (WeakReference<TransitionListener>) -> Unit {
    override fun invoke(it: WeakReference<TransitionListener>) {
        // Nothing is sent if the listener has been collected or the playable is null. The three
        // sibling closures differ only in the Transition subtype they build.
        it.get()?.onTransition(Transition.Repeat(currentPlayable ?: return))
    }
}
