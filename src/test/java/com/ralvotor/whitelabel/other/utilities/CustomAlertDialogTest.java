package com.ralvotor.whitelabel.other.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.internal.AdRequestLog;
import com.ralvotor.whitelabel.eightpmprimetime.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * On the UK edition (alert ads on) back on the home screen asks whether to leave, over
 * the configured alert ad; No returns to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogTest {

    @Test
    public void backOnHomeAsksOverTheAlertAd() throws Exception {
        AppRun run = AppTestSupport.launchHome("news-uk", "Coastal nations sign pact to protect fishing grounds");
        Activity home = run.current();
        home.onBackPressed();
        Activity alert = run.until(a -> a instanceof CustomAlertDialogActivity, Duration.ofSeconds(10));
        assertTrue(AppRun.texts(alert).contains("Are you sure you want to exit the app?"));
        BaseAdView ad = (BaseAdView) ((ViewGroup) alert.findViewById(R.id.alertAdContainer)).getChildAt(0);
        assertEquals("/1234/demo/BAN_250_300_AND_exit", ad.getAdUnitId());
        assertEquals(300, ad.getAdSize().getWidth());
        assertTrue(AdRequestLog.AD_UNITS.contains("/1234/demo/BAN_250_300_AND_exit"));

        tap(alert, "No");
        assertTrue(alert.isFinishing());
        assertFalse(home.isFinishing());
    }
}
