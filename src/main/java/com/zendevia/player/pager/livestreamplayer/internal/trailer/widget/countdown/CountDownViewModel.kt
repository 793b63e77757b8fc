/*
 * Produces a count-down state toward goalDateTime, refreshed once per second. A ticker flow drives
 * a map that reads the current time from TimeHelper and picks a state by testing the goal against
 * TimeHelper's boundaries in turn. stateIn keeps the latest result in viewModelScope for views to
 * collect.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendevia.common.locale.LocaleProvider
import com.zendevia.player.pager.livestreamplayer.internal.utils.TimeHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class CountDownViewModel(
    internal val goalDateTime: Long,
    internal val timeHelper: TimeHelper,
    internal val localeProvider: LocaleProvider,
) : ViewModel() {

    // Ticks once per second
    private val tickerFlow = flow {
        // The loop emits before it waits, so the first state is computed at once; it ends only
        // when its collector in viewModelScope is cancelled.
        while (true) {
            emit(Unit)
            delay(1_000)
        }
    }

    /**
     * Eager sharing starts ticking when the view model is built, and collectors see Passed until
     * the first tick has been mapped.
     */
    val uiState: StateFlow<CountDownUiState> = tickerFlow.map {
        val goalDate = goalDateTime
        val currentDate = timeHelper.currentTime()
        val remainingTime = goalDate.minus(currentDate)
        // Only a negative remainder counts as passed, so a goal equal to the current time still
        // yields a Running state.
        if (remainingTime < 0) {
            CountDownUiState.Passed
        } else {
            val locale = localeProvider.getLocale()
            // Integer division truncates each unit; e.g. 3,725,000 ms left gives 3725 s, 62 min
            // and 1 h, so the modulo fields read 1 h 2 min 5 s.
            val remainingSeconds = remainingTime / 1000
            val remainingMinutes = remainingSeconds / 60
            val remainingHours = remainingMinutes / 60
            val remainingDays = remainingHours / 24
            when {
                // Branches are tried in order and the first boundary the goal lies before wins.
                goalDate < timeHelper.nextHourTime() ->
                    CountDownUiState.Running.LessThan1Hour(
                        locale = locale,
                        goalDateTime = goalDateTime,
                        min = (remainingMinutes % 60).toInt(),
                        sec = (remainingSeconds % 60).toInt(),
                    )

                goalDate < timeHelper.tomorrowTime() ->
                    CountDownUiState.Running.LessThan24Hours(
                        locale = locale,
                        goalDateTime = goalDateTime,
                        hour = (remainingHours % 24).toInt(),
                        min = (remainingMinutes % 60).toInt(),
                        sec = (remainingSeconds % 60).toInt(),
                    )

                goalDate < timeHelper.dayAfterTomorrowTime() ->
                    CountDownUiState.Running.LessThan48Hours(
                        locale = locale,
                        goalDateTime = goalDateTime,
                    )

                goalDate < timeHelper.nextWeekTime() ->
                    CountDownUiState.Running.LessThan1Week(
                        locale = locale,
                        goalDateTime = goalDateTime,
                    )

                else ->
                    CountDownUiState.Running.MoreThan1Week(
                        locale = locale,
                        goalDateTime = goalDateTime,
                        days = remainingDays.toInt(),
                    )
            }
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = CountDownUiState.Passed
    )

}
