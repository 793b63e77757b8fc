/*
 * Joins a list of subtitle cues into one string and hands it to each subtitle listener that is
 * still reachable.
 */
package com.zendevia.player.player.internal.exo

import com.zendevia.android.exoplayer2.text.Cue
import com.zendevia.player.listeners.SubtitleListener

import java.lang.ref.WeakReference

internal class DefaultExoPlayerOnCuesClosure(private val cues: List<Cue>) : (WeakReference<SubtitleListener>) -> Unit {
    override fun invoke(it: WeakReference<SubtitleListener>) {
        // A cue without text becomes an empty line. For example, cues "Hi" and a textless one give
        // "Hi\n", and an empty list gives "".
        it.get()?.onSubtitleChanged(cues.joinToString(separator = "\n") { cue -> cue.text ?: "" })
    }
}
