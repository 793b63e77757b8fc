/*
 * Holds the state of a livestream player's seek bar, built from player progress and from user
 * drags. Player updates arrive through onProgressChangedByPlayer and are copied into UiState along
 * with formatted time texts. While the user is dragging, touchLock makes those updates be dropped
 * so the thumb follows the finger. The expected order is onTrackingStarted, any number of
 * onProgressChangedByUser calls, then onTrackingStopped, which clears the lock and sends one
 * SeekTo action with the final position.
 */
package com.zendevia.player.pager.livestreamplayer.internal.widget.seekbar.presentation

import androidx.lifecycle.ViewModel
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.player.common.Progress
import com.zendevia.utility.SingleEventFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import java.util.Locale
import java.util.concurrent.TimeUnit

@Suppress("MaxLineLength")
internal class SeekBarViewModel(private val localeProvider: LocaleProvider) : ViewModel() {
    private val _uiStatesFlow = MutableStateFlow(UiState())
    val uiStatesFlow: StateFlow<UiState> get() = _uiStatesFlow

    private val _uiActionsFlow = SingleEventFlow<UiAction>()
    val uiActionsFlow: SharedFlow<UiAction> get() = _uiActionsFlow

    private var touchLock: Boolean = false

    fun onProgressChangedByPlayer(playerProgress: Progress) {
        if (touchLock) return
        _uiStatesFlow.update { uiState ->
            uiState.copy(
                progress = playerProgress.current.toInt(),
                secondaryProgress = playerProgress.buffer.toInt(),
                progressMax = playerProgress.max.toInt(),
                progressTime = progressTime(localeProvider.getLocale(), playerProgress.current),
                progressMaxTime = progressTime(localeProvider.getLocale(), playerProgress.max)
            )
        }
    }

    fun onProgressChangedByUser(progress: Int) {
        // This is not gated by touchLock, and only progress and its text change, so the buffer and
        // max keep the last values the player sent.
        _uiStatesFlow.update { uiState -> uiState.copy(progress = progress, progressTime = progressTime(localeProvider.getLocale(), progress.toLong())) }
    }

    fun onTrackingStarted() {
        touchLock = true
    }

    fun onTrackingStopped(progress: Int) {
        touchLock = false
        _uiActionsFlow.tryEmit(UiAction.SeekTo(progress))
    }

    sealed interface UiAction {
        data class SeekTo(val progress: Int) : UiAction
    }

    /**
     * The "-" texts stay shown until the first player update replaces them.
     */
    data class UiState(
        val progress: Int = 0,
        val secondaryProgress: Int = 0,
        val progressMax: Int = 0,
        val progressTime: String = "-",
        val progressMaxTime: String = "-"
    )

    @Suppress("MagicNumber")
    companion object {
        private const val TIME_FORMAT_WITH_HOUR = "%1\$d:%2\$02d:%3\$02d"
        private const val TIME_FORMAT = "%1\$02d:%2\$02d"

        /**
         * Hours appear only when non-zero, so 65,000 ms renders as 01:05 with zero-padded minutes,
         * while longer positions use the unpadded hour form.
         */
        private fun formatTimer(locale: Locale, hours: Long, minutes: Long, seconds: Long) = when {
            hours > 0 -> {
                String.format(locale, TIME_FORMAT_WITH_HOUR, hours, minutes, seconds)
            }
            else -> {
                String.format(locale, TIME_FORMAT, minutes, seconds)
            }
        }

        /**
         * Splits milliseconds into whole hours, leftover minutes and leftover seconds, dropping
         * any fraction of a second. For example, 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725
         * - 120 - 3600 = 5 s, shown as 1:02:05.
         */
        private fun progressTime(locale: Locale, progress: Long): String {
            val hours = TimeUnit.MILLISECONDS.toHours(progress)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(progress) - TimeUnit.HOURS.toMinutes(hours)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(progress) - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(hours)
            return formatTimer(locale, hours, minutes, seconds)
        }
    }
}
