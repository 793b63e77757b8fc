package app.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home's compact weather card (news-uk): it fetches the city's weather from the news API
 * (no city saved yet: Delhi), shows it with its sky's picture, keeps one forecast a day, and keeps
 * the answer for when the network fails.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherCardTest {

    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void newsUksHomeShowsTheCitysWeather() throws Exception {
        Activity home = testsupport.AppTestSupport.launchHome("news-uk", "Delhi").current();

        assertEquals("Delhi", ((TextView) home.findViewById(R.id.tvCityName)).getText().toString());
        assertEquals("31", ((TextView) home.findViewById(R.id.tvTemp)).getText().toString());
        assertEquals("48%", ((TextView) home.findViewById(R.id.tvHumidity)).getText().toString());
        // The card tells the sky by its pictures alone: Delhi's haze now, and its nights' mist on the forecast days.
        assertSame(home.getDrawable(R.drawable.haze).getConstantState(), home.findViewById(R.id.weatherImage).getBackground().getConstantState());
        RecyclerView days = home.findViewById(R.id.recyclerViewForecast);
        assertEquals(5, days.getAdapter().getItemCount());
        View day = days.getChildAt(1).findViewById(R.id.weatherIcon);
        assertSame(home.getDrawable(R.drawable.mist).getConstantState(), day.getBackground().getConstantState());
        assertTrue(Helper.getStringPref(home, WeatherCard.class.getName(), "WEATHER_DATA").contains("\"Delhi\""));
    }
}
