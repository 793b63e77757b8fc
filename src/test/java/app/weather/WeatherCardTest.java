package app.weather;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServers;

/**
 * Job 16, the home feed's compact weather card: it fetches the city's weather from the news API,
 * shows it, keeps one forecast a day, and keeps the answer for when the network fails.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherCardTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    @Test
    public void theCompactCardShowsTheCitysWeather() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        testsupport.AppTestSupport.loadConfig();

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View card = LayoutInflater.from(home).inflate(R.layout.fragment_weather_new_design, new FrameLayout(home), false);
        new WeatherCard(home).initCompact(card, "Mumbai", new Category("25", "Weather", "weather", "", new ArrayList<Category>(), ""));
        TextView city = card.findViewById(R.id.tvCityName);
        await(() -> city.getText().length() > 0);

        assertEquals("Mumbai", city.getText().toString());
        // The card tells the sky by its picture alone: Mumbai's light rain shows the rain picture.
        assertSame(home.getDrawable(R.drawable.rain).getConstantState(), card.findViewById(R.id.weatherImage).getBackground().getConstantState());
        assertEquals("29", ((TextView) card.findViewById(R.id.tvTemp)).getText().toString());
        assertEquals("78%", ((TextView) card.findViewById(R.id.tvHumidity)).getText().toString());
        // Five days of slots, one 23:30 slot a day is kept for the forecast row.
        assertEquals(5, ((RecyclerView) card.findViewById(R.id.recyclerViewForecast)).getAdapter().getItemCount());
        String kept = Helper.getStringPref(app, WeatherCard.class.getName(), "WEATHER_DATA");
        assertEquals(true, kept.contains("\"Mumbai\""));
    }
}
