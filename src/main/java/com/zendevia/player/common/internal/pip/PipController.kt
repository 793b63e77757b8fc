package com.zendevia.player.common.internal.pip

import com.zendevia.error.player.PipEnterError
import com.zendevia.player.common.pip.PipCommander
import com.zendevia.player.common.pip.PipObservable
import com.zendevia.player.common.pip.model.PipPlayer
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the player activity that may go into picture-in-picture, whether it may do so now (PiP
 * enabled for it and its content playing), and whether it is in PiP; tells the activity to enter
 * or close PiP and to resume its player when PiP ends.
 */
internal class PipController : PipObservable, PipCommander {

    private var activePlayer: PipPlayer? = null
    private var isPlaying = false
    private var _contentId = ""

    private val _isPipAllowedStateFlow = MutableStateFlow(false)
    @get:JvmName("pipAllowedStateFlow")
    val isPipAllowedStateFlow: StateFlow<Boolean> = _isPipAllowedStateFlow

    private val _isInPipModeStateFlow = MutableStateFlow(false)

    private val _enterPipEventFlow = singleEventFlow<Unit>()
    val enterPipEventFlow: SharedFlow<Unit> = _enterPipEventFlow

    private val _closePipEventFlow = singleEventFlow<Unit>()
    val closePipEventFlow: SharedFlow<Unit> = _closePipEventFlow

    private val _resumePlayerEventFlow = singleEventFlow<Boolean>()
    val resumePlayerEventFlow: SharedFlow<Boolean> = _resumePlayerEventFlow

    override val embedInstanceId: String
        get() = activePlayer?.embedInstanceId.orEmpty()

    override val contentId: String
        get() = _contentId

    override fun isPipAllowedStateFlow(): StateFlow<Boolean> = isPipAllowedStateFlow

    override fun isInPipMode(embedInstanceId: String?): Boolean {
        if (!_isInPipModeStateFlow.value) return false
        return embedInstanceId == null || embedInstanceId == this.embedInstanceId
    }

    override fun isInPipModeStateFlow(): StateFlow<Boolean> = _isInPipModeStateFlow

    fun setActivePlayer(player: PipPlayer) {
        activePlayer = player
        updatePipAllowed()
    }

    fun removeActivePlayer() {
        activePlayer = null
        isPlaying = false
        updatePipAllowed()
    }

    fun updatePlayerStatus(isPlaying: Boolean, contentId: String) {
        this.isPlaying = isPlaying
        _contentId = contentId
        updatePipAllowed()
    }

    fun updateIsInPipMode(isInPipMode: Boolean) {
        val wasInPipMode = _isInPipModeStateFlow.value
        _isInPipModeStateFlow.value = isInPipMode
        // Leaving PiP back to full screen resumes the player.
        if (wasInPipMode && !isInPipMode) {
            _resumePlayerEventFlow.tryEmit(true)
        }
    }

    override fun enterPip(
        force: Boolean,
        onSuccess: (Boolean) -> Unit,
        onError: (PipEnterError) -> Unit
    ) {
        val player = activePlayer
        when {
            player == null -> onError(PipEnterError.NoActivePlayer)
            !player.isPipEnabledForActivePlayer -> onError(PipEnterError.DisabledByClient)
            !force && !isPlaying -> onError(PipEnterError.NoPlayingPlayer)
            else -> {
                _enterPipEventFlow.tryEmit(Unit)
                onSuccess(true)
            }
        }
    }

    override fun closePip(embedInstanceId: String?) {
        if (embedInstanceId == null || embedInstanceId == this.embedInstanceId) {
            _closePipEventFlow.tryEmit(Unit)
        }
    }

    private fun updatePipAllowed() {
        _isPipAllowedStateFlow.value = activePlayer?.isPipEnabledForActivePlayer == true && isPlaying
    }

    private fun <T> singleEventFlow(): MutableSharedFlow<T> =
        MutableSharedFlow(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
}
