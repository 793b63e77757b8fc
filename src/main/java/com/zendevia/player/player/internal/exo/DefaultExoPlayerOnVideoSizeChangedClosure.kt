/*
 * Sends one captured aspect ratio to each video-size listener that is still reachable.
 */
package com.zendevia.player.player.internal.exo

import com.zendevia.player.common.AspectRatio
import com.zendevia.player.listeners.VideoSizeChangedListener

import java.lang.ref.WeakReference

internal class DefaultExoPlayerOnVideoSizeChangedClosure(private val aspectRatio: AspectRatio) : (WeakReference<VideoSizeChangedListener>) -> Unit {
    override fun invoke(it: WeakReference<VideoSizeChangedListener>) {
        // A listener that has been garbage collected is skipped silently, and the others still get
        // the same ratio.
        it.get()?.onVideoSizeChanged(aspectRatio)
    }
}
