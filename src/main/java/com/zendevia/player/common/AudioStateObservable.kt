/*
 * Keeps one mute flag in a StateFlow seeded from muteOnLaunch, and registers itself with the
 * global audio manager when constructed.
 */
package com.zendevia.player.common

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class AudioStateObservable(muteOnLaunch: Boolean, globalAudioManager: GlobalAudioManager) {
    private val _isMutedFlow = MutableStateFlow(muteOnLaunch)
    val isMutedFlow: StateFlow<Boolean> = _isMutedFlow

    init {
        globalAudioManager.addAudioStateObservable(this)
    }

    fun isMuted(): Boolean {
        return _isMutedFlow.value
    }

    /**
     * StateFlow drops equal values, so muting an already muted instance notifies no collector.
     */
    fun mute() {
        _isMutedFlow.value = true
    }

    fun unMute() {
        _isMutedFlow.value = false
    }

    fun toggleMute() {
        _isMutedFlow.value = !_isMutedFlow.value
    }
}
