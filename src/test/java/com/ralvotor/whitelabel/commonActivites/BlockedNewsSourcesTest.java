package com.ralvotor.whitelabel.commonActivites;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.other.helper.RwPref;

import java.util.concurrent.atomic.AtomicReference;

import network.RequestManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServers;

/**
 * Job 15, block news sources: the site's sources, as the splash stores them from the news API,
 * are listed by BlockedNewsSourcesActivity; ticking one blocks it in the stored map the feed
 * requests are built from.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockedNewsSourcesTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    @Test
    public void listsTheSitesSourcesAndBlocksTheTickedOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The English site, as the language screen chooses it; its config from the news API.
        assertEquals(Boolean.TRUE, testsupport.AppTestSupport.loadConfig());

        // The sources, fetched and stored as the splash does (AppConfigSplashScreen.fetchSourceData).
        AtomicReference<Object> sources = new AtomicReference<>();
        RequestManager.getInstance(app).requestJson(AppConfiguration.SOURCE_API + AppConfiguration.getInstance().websiteKey,
                sources::set, sources::set, false, true);
        await(() -> sources.get() != null);
        RwPref pref = RwPref.getInstance(app, "AppConfig");
        pref.putString("source_data", sources.get().toString());
        pref.apply();

        BlockedNewsSourcesActivity activity = Robolectric.buildActivity(BlockedNewsSourcesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.blockedNewsRV);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(3, list.getChildCount());
        View second = list.getChildAt(1);
        assertEquals("Wire Service", ((TextView) second.findViewById(R.id.newsSourceName)).getText().toString());
        CheckBox blocked = second.findViewById(R.id.newsSourceBlocked);
        assertTrue(!blocked.isChecked());
        blocked.performClick();

        NewsSourceDataParser stored = new NewsSourceDataParser(app);
        assertNotNull(stored.getBlockedSourceHashMap());
        assertEquals(Boolean.TRUE, stored.getBlockedSourceHashMap().get("12"));
        // The feed asks for the sources still shown.
        assertEquals("11-13", stored.getHyphenSeparatedValue());
    }
}
