/*
 * Shows a countdown to a goal time as a themed widget, picking a layout from the state it is
 * given, and lets the user add the event to a calendar. init must run once the view sits in a tree
 * with a lifecycle owner and a view-model store owner. It themes the view, gets a
 * CountDownViewModel seeded with the goal time through the DI factory, and launches a coroutine in
 * the owner's lifecycle scope built from the owner, that model and this view. Each renderUi
 * overload switches between the date, full-time and compact-time containers for one state, and
 * setupAccessibility refreshes the screen-reader description. All date and number text uses the
 * locale carried by the state.
 */
package com.zendevia.player.pager.livestreamplayer.internal.trailer.widget.countdown

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME
import android.provider.CalendarContract.EXTRA_EVENT_END_TIME
import android.provider.CalendarContract.Events
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendevia.di.android.ViewScopeComponent
import com.zendevia.di.android.findNearestViewModelStoreOwner
import com.zendevia.di.android.getViewModelKey
import com.zendevia.di.android.summonFactory
import com.zendevia.di.common.DiParameter
import com.zendevia.di.common.ParametersHolder
import com.zendevia.di.common.createKey
import com.zendevia.di.scope.DiScope
import com.zendevia.player.pager.livestreamplayer.R
import com.zendevia.player.pager.livestreamplayer.databinding.FwLivestreamPlayerViewCountDownBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * attrs is non-nullable, so every generated overload needs an AttributeSet and the view can only
 * be built where one exists, such as during layout inflation.
 */
internal class CountDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = -1,
    defStyleRes: Int = -1
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), ViewScopeComponent {

    /**
     * Inflates and attaches the layout during construction, so every binding view exists before
     * init, renderUi or setupAccessibility touches it.
     */
    private val binding = FwLivestreamPlayerViewCountDownBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        this,
        true
    )

    override val view: View = this
    override val scope: DiScope = countDownFeatureScope
    private var viewModel: CountDownViewModel? = null
    private var isImpressionTracked = false

    fun init(
        goalDateTime: Long,
        isDarkMode: Boolean,
        eventTitle: String,
        eventDescription: String,
        trackOnCalendarClick: () -> Unit
    ) {
        // This lookup and the ViewModelStoreOwner lookup below throw IllegalArgumentException when
        // the view is not yet in a tree that provides them, so init has to be called after the
        // view is attached.
        val owner = requireNotNull(findViewTreeLifecycleOwner()) { "Cannot find LifecycleOwner" }
        bindDiToViewLifecycle()
        isImpressionTracked = false
        applyTheme(isDarkMode)
        // goalDateTime is the only DI parameter handed to the factory that builds the view model.
        val parametersHolder = ParametersHolder(listOf(DiParameter(goalDateTime)))
        val key = createKey("", CountDownViewModel::class.java)
        val factory = summonFactory(key, parametersHolder) as ViewModelProvider.Factory
        val viewModelStoreOwner =
            requireNotNull(view.findNearestViewModelStoreOwner()) { "Cannot find ViewModelStoreOwner" }
        // ViewModelProvider returns a model already stored under an existing key, so the factory
        // and its goalDateTime are used only when nothing is stored under this key yet.
        val model = ViewModelProvider(viewModelStoreOwner, factory)
            .get(key.getViewModelKey(scope.scopeId), CountDownViewModel::class.java)
        // The coroutine runs in the owner's lifecycleScope, so it is cancelled when that lifecycle
        // is destroyed.
        owner.lifecycleScope.launch(block = CountDownViewInitClosure1x1(owner, model, this))
        viewModel = model
        // Each init call replaces the previous listener, so the title, description and goal time
        // it captures are those of the latest call.
        binding.btnRemindMe.setOnClickListener {
            trackOnCalendarClick()
            // Add to calendar
            val calendarIntent = Intent(Intent.ACTION_EDIT).apply {
                type = ANDROID_CALENDAR_EVENT_TYPE
                putExtra(Events.TITLE, eventTitle)
                putExtra(EXTRA_EVENT_BEGIN_TIME, goalDateTime)
                // The event lasts one hour: 60 * 60 * 1000 = 3,600,000 ms, so a goal of 1,000,000
                // ms gives an end time of 4,600,000 ms.
                putExtra(EXTRA_EVENT_END_TIME, goalDateTime + (1 * 60 * 60 * 1000))
                putExtra(Events.DESCRIPTION, eventDescription)
            }
            // Starts the calendar editor from the view's context; if no app handles this event
            // type, nothing is opened.
            try {
                context.startActivity(calendarIntent)
            } catch (e: ActivityNotFoundException) {
                // No calendar app is available to handle the event.
            }
        }
    }

    /**
     * Only Passed hides the content; every other overload makes root visible again, so the widget
     * reappears if a Running state follows.
     */
    internal fun renderUi(state: CountDownUiState.Passed) = with(binding) {
        root.isVisible = false
    }

    internal fun renderUi(state: CountDownUiState.Running.LessThan1Hour) = with(binding) {
        root.isVisible = true
        countDownTitle.text = context.getString(R.string.fw_livestream_player__count_down_going_live_in)
        dateContainer.isVisible = false
        timeContainer.isVisible = true
        compactTimeContainer.isVisible = false
        timeHour1.isVisible = false
        timeHour2.isVisible = false
        hourSeparator.isVisible = false
        // Each box holds one digit: 7 minutes gives 0 and 7, and 42 seconds gives 4 and 2.
        timeMin1.text = formatNumber(state.min / 10, state.locale)
        timeMin2.text = formatNumber(state.min % 10, state.locale)
        timeSec1.text = formatNumber(state.sec / 10, state.locale)
        timeSec2.text = formatNumber(state.sec % 10, state.locale)
    }

    internal fun renderUi(state: CountDownUiState.Running.LessThan1Week) = with(binding) {
        root.isVisible = true
        countDownTitle.text = context.getString(R.string.fw_livestream_player__count_down_live_on)
        dateContainer.isVisible = true
        timeContainer.isVisible = false
        compactTimeContainer.isVisible = false
        // The label shows the weekday name of the goal time rather than a relative phrase.
        remaining.text = dayOfWeek(state.goalDateTime, state.locale)
        dateTime.text = state.toDateAtTimeString()
    }

    internal fun renderUi(state: CountDownUiState.Running.LessThan24Hours) = with(binding) {
        root.isVisible = true
        countDownTitle.text = context.getString(R.string.fw_livestream_player__count_down_going_live_in)
        dateContainer.isVisible = false
        // Before layout the width is 0, so the method stops after hiding the date and leaves both
        // time containers as an earlier state set them.
        if (width <= 0F) return@with
        // Width is converted from px to dp: 600 px at density 3.0 is 200 dp, below 220, so the
        // compact single text is used; 720 px is 240 dp, so the digit boxes are shown.
        if (width / context.resources.displayMetrics.density < MAX_WIDTH_DP) {
            timeContainer.isVisible = false
            compactTimeContainer.isVisible = true
            // Each part is zero-padded, so 5 h 3 min 9 s fills the resource pattern with 05, 03
            // and 09.
            time.text = context.getString(
                R.string.fw_livestream_player__count_down_remained_time,
                formatTwoDigitNumber(state.hour, state.locale),
                formatTwoDigitNumber(state.min, state.locale),
                formatTwoDigitNumber(state.sec, state.locale)
            )
        } else {
            timeContainer.isVisible = true
            compactTimeContainer.isVisible = false
            timeHour1.isVisible = true
            timeHour2.isVisible = true
            hourSeparator.isVisible = true
            // Hours are split the same way as minutes: 12 hours shows 1 and 2.
            timeHour1.text = formatNumber(state.hour / 10, state.locale)
            timeHour2.text = formatNumber(state.hour % 10, state.locale)
            timeMin1.text = formatNumber(state.min / 10, state.locale)
            timeMin2.text = formatNumber(state.min % 10, state.locale)
            timeSec1.text = formatNumber(state.sec / 10, state.locale)
            timeSec2.text = formatNumber(state.sec % 10, state.locale)
        }
    }

    internal fun renderUi(state: CountDownUiState.Running.LessThan48Hours) = with(binding) {
        root.isVisible = true
        countDownTitle.text = context.getString(R.string.fw_livestream_player__count_down_live)
        dateContainer.isVisible = true
        timeContainer.isVisible = false
        compactTimeContainer.isVisible = false
        // Unlike LessThan1Week, the label is a fixed string instead of the weekday name.
        remaining.text = context.getString(R.string.fw_livestream_player__count_down_tomorrow)
        dateTime.text = state.toDateAtTimeString()
    }

    internal fun renderUi(state: CountDownUiState.Running.MoreThan1Week) = with(binding) {
        root.isVisible = true
        countDownTitle.text = context.getString(R.string.fw_livestream_player__count_down_live_in)
        dateContainer.isVisible = true
        timeContainer.isVisible = false
        compactTimeContainer.isVisible = false
        // state.days is passed as the format argument of the days string.
        remaining.text = context.getString(R.string.fw_livestream_player__count_down_live_in_days, state.days)
        dateTime.text = state.toDateAtTimeString()
    }

    /**
     * Colors and backgrounds go to every time view, hidden ones included, so whichever container a
     * later state shows already matches the theme.
     */
    private fun applyTheme(isDarkMode: Boolean) = with(binding) {
        val backgroundRes = if (isDarkMode) {
            R.drawable.fw_livestream_player__shape_background_count_down_dark
        } else {
            R.drawable.fw_livestream_player__shape_background_count_down_light
        }
        val timeBoxBackgroundRes = if (isDarkMode) {
            R.drawable.fw_livestream_player__shape_background_count_down_time_dark
        } else {
            R.drawable.fw_livestream_player__shape_background_count_down_time_light
        }
        val titleTextColor = ResourcesCompat.getColor(
            resources,
            if (isDarkMode) com.zendevia.uikit.R.color.fw__gnt_white else com.zendevia.uikit.R.color.fw__gnt_gray2_light,
            null
        )
        val timeTextColor = ResourcesCompat.getColor(
            resources,
            if (isDarkMode) com.zendevia.uikit.R.color.fw__gnt_white else com.zendevia.uikit.R.color.fw__dark_grey,
            null
        )
        root.setBackgroundResource(backgroundRes)
        countDownTitle.setTextColor(titleTextColor)
        remaining.setTextColor(timeTextColor)
        dateTime.setTextColor(timeTextColor)
        timeHour1.setTextColor(timeTextColor)
        timeHour1.setBackgroundResource(timeBoxBackgroundRes)
        timeHour2.setTextColor(timeTextColor)
        timeHour2.setBackgroundResource(timeBoxBackgroundRes)
        hourSeparator.setTextColor(timeTextColor)
        timeMin1.setTextColor(timeTextColor)
        timeMin1.setBackgroundResource(timeBoxBackgroundRes)
        timeMin2.setTextColor(timeTextColor)
        timeMin2.setBackgroundResource(timeBoxBackgroundRes)
        minuteSeparator.setTextColor(timeTextColor)
        timeSec1.setTextColor(timeTextColor)
        timeSec1.setBackgroundResource(timeBoxBackgroundRes)
        timeSec2.setTextColor(timeTextColor)
        timeSec2.setBackgroundResource(timeBoxBackgroundRes)
        time.setTextColor(timeTextColor)
        time.setBackgroundResource(timeBoxBackgroundRes)
    }

    private fun dayOfWeek(timeMillis: Long, locale: Locale): String {
        return getDayOfWeekFormat(locale).format(
            Date(timeMillis)
        )
    }

    /**
     * Formats goalDateTime with the date pattern and with the time pattern from resources, then
     * joins both through the date-time string. No time zone is set, so SimpleDateFormat uses the
     * device default.
     */
    private fun CountDownUiState.Running.toDateAtTimeString(): String {
        return context.getString(
            R.string.fw_livestream_player__count_down_date_time,
            getDateFormat(locale).format(Date(goalDateTime)),
            getTimeFormat(locale).format(Date(goalDateTime))
        )
    }

    /**
     * Formatting with the state's locale makes the digits follow that locale's numbering.
     */
    private fun formatNumber(value: Int, locale: Locale): String {
        return "%d".format(locale, value)
    }

    private fun formatTwoDigitNumber(value: Int, locale: Locale): String {
        return "%02d".format(locale, value)
    }

    /**
     * Builds a new SimpleDateFormat from the resource pattern on each call, so no formatter
     * instance is shared between calls.
     */
    private fun getTimeFormat(locale: Locale): SimpleDateFormat {
        return SimpleDateFormat(context.getString(R.string.fw_livestream_player__count_down_time_format), locale)
    }

    private fun getDateFormat(locale: Locale): SimpleDateFormat {
        return SimpleDateFormat(context.getString(R.string.fw_livestream_player__count_down_date_format), locale)
    }

    private fun getDayOfWeekFormat(locale: Locale): SimpleDateFormat {
        return SimpleDateFormat(context.getString(R.string.fw_livestream_player__count_down_day_of_week_format), locale)
    }

    internal fun setupAccessibility(state: CountDownUiState) {
        when (state) {
            // Passed removes screen-reader focus but leaves the last description in place.
            CountDownUiState.Passed -> {
                // isScreenReaderFocusable exists only from API 28; older devices skip this step
                // but still get the content description.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    binding.root.isScreenReaderFocusable = false
                }
            }

            is CountDownUiState.Running -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    binding.root.isScreenReaderFocusable = true
                }
                val description =
                    context.getString(R.string.fw_livestream_player__count_down_prompt, state.toDateAtTimeString())
                // Assigning only when the text differs avoids resetting the description for each
                // state that shows the same goal date and time.
                if (binding.root.contentDescription != description) {
                    binding.root.contentDescription = description
                }
            }
        }
    }

    companion object {
        /**
         * Width in dp below which the under-24-hours countdown switches to the compact single-text
         * layout.
         */
        private const val MAX_WIDTH_DP = 220
        /**
         * MIME type of a calendar event item, set on the ACTION_EDIT intent so a calendar editor
         * can take it.
         */
        private const val ANDROID_CALENDAR_EVENT_TYPE = "vnd.android.cursor.item/event"
    }
}
