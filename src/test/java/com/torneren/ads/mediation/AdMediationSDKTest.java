package com.torneren.ads.mediation;

import static org.junit.Assert.assertEquals;
import static testsupport.AppTestSupport.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torneren.ads.base.WebServiceConfig;
import com.torneren.ads.mediation.adbanner.AdSize;
import com.torneren.ads.mediation.adbanner.BannerAdContainer;
import com.torneren.ads.mediation.adbanner.BannerListener;
import com.torneren.ads.mediation.nativeads.NativeAd;
import com.torneren.ads.mediation.nativeads.NativeAdView;
import com.torneren.ads.mediation.nativeads.NativeAds;
import com.torneren.ads.rtb.AdActivity;
import com.torneren.ads.vast.VASTAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.MediationApi;
import stubs.server.StubServers;

/**
 * The mediation SDK's init with a wrong product key is refused; with the app's key it
 * gets its credentials from the stub mediation server, sends its device stat, and serves the
 * in-house RTB provider's native ad, banner (in the banner container), interstitial, VAST video
 * and rewarded video (all shown in AdActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdMediationSDKTest {

    @Test
    public void initializesFromServerAndServesRtbAds() throws Exception {
        StubServers.start();
        // The app's story screen initialises the SDK for its banner: this test starts without that
        // earlier test's SDK, as a new process does.
        AdMediationSDK.destroy();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> initialized = new ArrayList<>();
        InitializationListener listener = new InitializationListener() {
            @Override
            public void onInitializationFail(int errorCode) {
                initialized.add(-1);
            }

            @Override
            public void onInitializationSuccess(int errorCode) {
                initialized.add(errorCode);
            }
        };
        int formats = AdMediationSDK.MASK_INTERSTITIAL | AdMediationSDK.MASK_VIDEO | AdMediationSDK.MASK_REWARDED | AdMediationSDK.MASK_NATIVE | AdMediationSDK.MASK_BANNER;

        // A product key the server does not know: it refuses the credentials, and the SDK's init fails with its answer.
        AdMediationSDK.setLogging(true);
        AdMediationSDK.addInitializationListener(listener);
        AdMediationSDK.initializeSDK(activity, "mk-wrong", formats);
        await(() -> !initialized.isEmpty());
        assertEquals(List.of(-1), initialized);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "WARNING: error: wrong key".equals(log.msg)));

        // The app's key (the stub site's comment config sdk_key).
        initialized.clear();
        AdMediationSDK.initializeSDK(activity, "mk-newsplatform", formats);
        AdMediationSDK.addInitializationListener(listener);
        await(() -> !initialized.isEmpty());

        assertEquals(List.of(formats), initialized);
        await(() -> MediationApi.stats().stream().anyMatch(s -> s.containsKey("s.width")));
        Map<String, String> stat = MediationApi.stats().stream().filter(s -> s.containsKey("s.width")).findFirst().get();
        assertEquals(activity.getPackageName(), stat.get("bundle"));

        final List<String> titles = new ArrayList<>();
        AdMediationSDK.loadNativeAd(activity, new NativeAds.AdLoadListener() {
            @Override
            public boolean onShouldSkipRTBProviders() {
                return false;
            }

            @Override
            public void onLoadAd(List<NativeAd> nativeAds, String adNetworkIdOnAds) {
                for (NativeAd ad : nativeAds) {
                    titles.add(ad.getTitle());
                }
            }

            @Override
            public NativeAds.Action onFailLoadAd(String message, String adNetworkIdOnFailAds) {
                return NativeAds.Action.TRY_NEXT_PROVIDER;
            }

            @Override
            public void onFailLoadAdAllProviders() {
                titles.add("all failed");
            }
        });
        await(() -> !titles.isEmpty());
        assertEquals(List.of("Stub native ad"), titles);

        final List<String> banner = new ArrayList<>();
        BannerAdContainer container = new BannerAdContainer(activity);
        container.setSize(AdSize.BANNER_320x50);
        container.setBannerListener(new BannerListener() {
            @Override
            public void onBannerFailedToLoad() {
                banner.add("failed");
            }

            @Override
            public void onBannerFailedToLoadProvider(String provider) {
            }

            @Override
            public void onBannerLoad() {
                banner.add("loaded");
            }

            @Override
            public void onBannerClicked() {
            }
        });
        container.start();
        await(() -> !banner.isEmpty());
        assertEquals(List.of("loaded"), banner);
        assertEquals(1, container.getChildCount());

        AdMediationSDK.showInterstitialAd("interstitial");
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent shown = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
        Activity adActivity = Robolectric.buildActivity(AdActivity.class, shown).setup().get();
        assertFalse(adActivity.isFinishing());

        AdMediationSDK.showInterstitialAd("video");
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Activity videoActivity = Robolectric.buildActivity(AdActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(VASTAdView.class, ((ViewGroup) videoActivity.findViewById(android.R.id.content)).getChildAt(0).getClass());

        await(() -> AdMediationSDK.isAvailableAd("reward"));
        AdMediationSDK.showInterstitialAd("reward");
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Activity rewardActivity = Robolectric.buildActivity(AdActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(VASTAdView.class, ((ViewGroup) rewardActivity.findViewById(android.R.id.content)).getChildAt(0).getClass());
    }

    /** No host answers (both servers down): the first config still comes, uncached, so its request reports the error. */
    @Test
    public void preferredConfigComesWhenNoHostAnswers() throws Exception {
        StubServers.start();
        Field preferred = WebServiceConfig.class.getDeclaredField("PREFERRED_CONFIG");
        preferred.setAccessible(true);
        preferred.set(null, null);
        List<String> hosts = new CopyOnWriteArrayList<>();
        System.setProperty("stubs.server.activeBase", "http://127.0.0.1:1");
        try {
            WebServiceConfig.getPreferredConfig(config -> hosts.add(config.getHost()));
            await(() -> !hosts.isEmpty());
        } finally {
            StubServers.start();
        }
        assertEquals(List.of("rtb.primary.example"), hosts);
        assertEquals(null, preferred.get(null));
    }

    /** A native ad in a list: a touch that scrolls the list opens no ad, a tap opens it. */
    @Test
    public void nativeAdOpensOnATapNotOnAScrollThatStartsOnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdView adView = new NativeAdView(activity);
        adView.setCtaTextView(new View(activity));
        List<NativeAdView> clicks = new ArrayList<>();
        adView.setOnAdClickListener(clicks::add);
        LinearLayout items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        items.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        items.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5000));
        ScrollView list = new ScrollView(activity);
        list.addView(items);
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();

        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 150, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(adView), clicks);

        list.dispatchTouchEvent(MotionEvent.obtain(time + 1000, time + 1000, MotionEvent.ACTION_DOWN, 100, 250, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time + 1000, time + 1030, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time + 1000, time + 1060, MotionEvent.ACTION_MOVE, 100, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time + 1000, time + 1100, MotionEvent.ACTION_UP, 100, 50, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(list.getScrollY() > 0);
        assertEquals(List.of(adView), clicks);
    }
}
