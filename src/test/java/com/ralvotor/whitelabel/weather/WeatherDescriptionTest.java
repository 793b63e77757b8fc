package com.ralvotor.whitelabel.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.weather.WeatherCard;
import start.AppRun;
import testsupport.AppTestSupport;

/**
 * The home toolbar's Weather action (news-uk) opens the weather details, which load the
 * saved city (none yet: Delhi) and show its current conditions, its next hours and one row a
 * coming day, tomorrow first, its texts apart.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherDescriptionTest {

    @Test
    public void theToolbarsWeatherShowsTheCitysHoursAndComingDays() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-uk", "Coastal nations sign pact to protect fishing grounds");
        assertNotNull(shadowOf(run.current()).getOptionsMenu().findItem(6));
        shadowOf(run.current()).clickMenuItem(6);

        Activity weather = run.until(a -> a instanceof WeatherDescription && AppRun.texts(a).contains("Tomorrow"), Duration.ofSeconds(20));
        List<String> shown = AppRun.texts(weather);
        assertTrue(shown.toString(), shown.containsAll(List.of("Delhi", "31", "Haze", "Now", "Tomorrow", "33°C", "25°C")));
        assertEquals(8, ((RecyclerView) weather.findViewById(R.id.hourlyForecastRV)).getAdapter().getItemCount());
        // Five days of slots in the stub: today's stay in the hours, the next four are the days.
        RecyclerView days = weather.findViewById(R.id.dailyForecastRV);
        assertEquals(4, days.getAdapter().getItemCount());
        // A day's row reads as its day, its high, its low and its sky, each apart from the one before.
        float end = -1;
        for (int id : new int[] {R.id.date1, R.id.tempmax, R.id.tempmin, R.id.desc}) {
            TextView text = days.getChildAt(0).findViewById(id);
            int[] at = new int[2];
            text.getLocationOnScreen(at);
            float left = at[0] + text.getTotalPaddingLeft() + text.getLayout().getLineLeft(0);
            assertTrue(text.getText() + " at " + left + ", the one before ends at " + end, left - end >= 4 * text.getResources().getDisplayMetrics().density);
            end = at[0] + text.getTotalPaddingLeft() + text.getLayout().getLineRight(0);
        }
    }

    /** The device's location gave Pune, whose answer holds fewer than eight hours (one a day): each shows, up to the last. */
    @Test
    public void aCityWithFewerThanEightHoursShowsEachOfThem() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-uk", "Coastal nations sign pact to protect fishing grounds");
        Helper.saveStringPref(run.current(), WeatherCard.class.getName(), "CITY", "Pune");
        shadowOf(run.current()).clickMenuItem(6);

        Activity weather = run.until(a -> a instanceof WeatherDescription && AppRun.texts(a).contains("Pune"), Duration.ofSeconds(20));
        RecyclerView hours = weather.findViewById(R.id.hourlyForecastRV);
        assertEquals(5, hours.getAdapter().getItemCount());
        // The reader scrolls to the last hour: the fifth day's.
        hours.scrollToPosition(4);
        run.until(a -> hours.findViewHolderForAdapterPosition(4) != null, Duration.ofSeconds(5));
        TextView last = hours.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.desc);
        assertEquals("Clear sky", last.getText().toString());
    }
}
