package com.zendevia.player.common

import android.content.Context
import java.lang.ref.WeakReference

/**
 * The SDK-wide registry of the players' audio states: every [AudioStateObservable] registers
 * itself here when it is created. Entries are weak, so a registered state does not outlive its
 * player scope.
 */
class GlobalAudioManager(context: Context) {

    private val appContext: Context = context.applicationContext ?: context

    private val audioStateObservables = mutableListOf<WeakReference<AudioStateObservable>>()

    @Synchronized
    fun addAudioStateObservable(audioStateObservable: AudioStateObservable) {
        audioStateObservables.removeAll { it.get() == null }
        audioStateObservables.add(WeakReference(audioStateObservable))
    }
}
