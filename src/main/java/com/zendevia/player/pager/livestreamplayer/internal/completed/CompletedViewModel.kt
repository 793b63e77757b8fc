/*
 * Runs a five-second countdown after a livestream completes and emits Finished on actionFlow when
 * the countdown runs out. The countdown starts only after both onCreated and a visible state have
 * been reported, in either order. Pausing cancels the timer but keeps the remaining time for
 * onResumed. Hiding drops the timer, so becoming visible again starts a fresh five seconds.
 */
package com.zendevia.player.pager.livestreamplayer.internal.completed

import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.player.common.storyblock.StoryBlockCompactStateProvider
import com.zendevia.player.common.storyblock.StoryBlockObservable
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

internal class CompletedViewModel(
    private val storyBlockCompactStateProvider: StoryBlockCompactStateProvider,
    private val storyBlockObservable: StoryBlockObservable,
) : ViewModel() {

    internal sealed interface Action {
        object Finished : Action
    }

    val actionFlow: SharedFlow<Action> by this::_actionFlow
    /**
     * Backing flow for actionFlow, written only through sendAction.
     */
    private val _actionFlow: MutableSharedFlow<Action> = SingleEventFlow()

    private var isVisible: Boolean = false
    private var timer: CountDownTimer? = null
    private var isCreated = false

    /**
     * Updated on each one-second tick. After a pause with 2.5 s left, resuming restarts from the
     * last tick's value, about 3000 ms.
     */
    private var currentMillisUntilFinished = TIMEOUT_IN_MILLISECONDS

    fun onCreated() {
        isCreated = true
        if (!isVisible) return
        startTimer()
    }

    /**
     * Restarts from the saved remaining time, and does nothing when isResumed is false or the
     * story block check fails.
     */
    fun onResumed(isResumed: Boolean) {
        if (isResumed && shouldResumeIfStoryBlock()) {
            resumeTimer()
        }
    }

    fun onVisibilityChanged(isVisible: Boolean) {
        this.isVisible = isVisible
        if (!isCreated) return
        if (isVisible) {
            if (shouldResumeIfStoryBlock()) startTimer()
        } else {
            stopTimer()
        }
    }

    fun onPaused() {
        pauseTimer()
    }

    fun onStopped() {
        stopTimer()
    }

    fun onDestroy() {
        isCreated = false
        timer?.cancel()
    }

    private fun startTimer(millisInFuture: Long = TIMEOUT_IN_MILLISECONDS) {
        timer?.cancel()
        timer = object : CountDownTimer(millisInFuture, MILLISECONDS_IN_ONE_SEC) {
            override fun onTick(millisUntilFinished: Long) {
                currentMillisUntilFinished = millisUntilFinished
            }
            override fun onFinish() {
                sendAction(Action.Finished)
            }
        }.also {
            it.start()
        }
    }

    private fun pauseTimer() {
        timer?.cancel()
    }

    private fun resumeTimer() {
        startTimer(currentMillisUntilFinished)
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Emits from a launched coroutine after yielding, so callers such as the timer's onFinish
     * never suspend.
     */
    internal fun sendAction(action: Action) {
        viewModelScope.launch {
            yield()
            _actionFlow.emit(action)
        }
    }

    /**
     * False only when the story block is both fullscreen and in compact view; for example,
     * fullscreen true with compact false gives true.
     */
    private fun shouldResumeIfStoryBlock(): Boolean {
        return !storyBlockObservable.isInFullscreen || !storyBlockCompactStateProvider.isInCompactStoryBlockView
    }

    companion object {
        private const val TIMEOUT_IN_MILLISECONDS = 5000L
        private const val MILLISECONDS_IN_ONE_SEC = 1000L
    }
}
