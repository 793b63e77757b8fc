package com.ralvotor.whitelabel.other.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.internal.AdRequestLog;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import nativeads.NativeAdHelper;
import stubs.server.StubServers;
import testsupport.AppTestSupport;

/**
 * The shared native ad loader asks for the site's listing unit, is busy while its loads are
 * in flight, and when nothing fills hands its listener one empty entry, on which the story screen
 * asks for its own unit into its ad view, hidden while no ad fills it.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    @Test
    public void noFillHandsAnEmptyEntryAndTheStoryAsksForItsOwnUnit() throws Exception {
        StubServers.start();
        AppTestSupport.loadConfig();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdRequestLog.AD_UNITS.clear();
        List<Queue> handed = new ArrayList<>();

        new NativeAdLoader().load(activity, 2, handed::add, false, false);
        assertTrue(new NativeAdLoader().isBusy());
        AppTestSupport.await(() -> !handed.isEmpty());

        assertEquals(List.of("/1234/demo/NAT_AND_listing", "/1234/demo/NAT_AND_listing"), AdRequestLog.AD_UNITS);
        assertEquals(1, handed.size());
        assertEquals(1, handed.get(0).size());
        assertEquals(null, handed.get(0).peek());

        NativeAdView adView = new NativeAdView(activity);
        NativeAdHelper.populateAdView(activity, adView, "/1234/demo/NAT_AND_story");
        AppTestSupport.await(() -> adView.getVisibility() == View.GONE);
        assertEquals(View.GONE, adView.getVisibility());
        assertTrue(AdRequestLog.AD_UNITS.contains("/1234/demo/NAT_AND_story"));
    }
}
