/*
 * Forwards the new position from a position discontinuity to each seek listener that is still
 * reachable.
 */
package com.zendevia.player.player.internal.exo

import com.zendevia.android.exoplayer2.Player
import com.zendevia.player.listeners.SeekListener

import java.lang.ref.WeakReference

internal class DefaultExoPlayerOnPositionDiscontinuityClosure(private val newPosition: Player.PositionInfo) : (WeakReference<SeekListener>) -> Unit {
    override fun invoke(it: WeakReference<SeekListener>) {
        // Only positionMs is forwarded; every other field of PositionInfo is dropped.
        it.get()?.onPositionDiscontinuity(newPosition.positionMs)
    }
}
