/*
 * Sends one captured Progress value to each progress listener that is still reachable.
 */
package com.zendevia.player.player.internal.exo

import com.zendevia.player.common.Progress
import com.zendevia.player.listeners.ProgressListener

import java.lang.ref.WeakReference

internal class DefaultExoPlayerUpdateProgressClosure(private val progress: Progress) : (WeakReference<ProgressListener>) -> Unit {
    override fun invoke(it: WeakReference<ProgressListener>) {
        // A collected listener is skipped, and every remaining listener receives the same Progress
        // instance.
        it.get()?.onProgressChanged(progress)
    }
}
