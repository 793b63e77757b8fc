package com.ralvotor.whitelabel.EPaper.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.await;
import static testsupport.AppTestSupport.find;
import static testsupport.AppTestSupport.tap;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import start.AppRun;
import testsupport.AppTestSupport;

/**
 * A reader signed in from the drawer (news-uk) taps a story whose subscription prompt opens the subscription
 * screen, which opens the store's checkout page on the site's plan; no payment is made, so the reader stays without access
 * and the paid issue off the shelf. Once the page reports an issue bought, the issue goes on the reader's shelf, and the
 * shelf that opens lists it with the free issues.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Test
    public void theSubscriptionScreenOpensCheckout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String title = "Coastal nations sign pact to protect fishing grounds";
        AppRun run = AppTestSupport.launchHome("news-uk", title);
        // The reader signs in from the drawer; the system hands the result to the home, which rebuilds itself.
        Activity home = AppTestSupport.signInFromDrawer(run, "asha.rao", "river-front-12");
        String session = new UserPreferences(app).getSessionKey();

        tap(run.until(a -> AppRun.texts(home).contains(title), Duration.ofSeconds(30)), title);
        Activity story = run.until(a -> a instanceof StoryDetailActivity && prompt(a) != null, Duration.ofSeconds(30));
        assertTrue(story.toString(), prompt(story) != null);
        find(prompt(story).requireDialog().getWindow().getDecorView(), "Subscribe").performClick();

        Activity checkout = run.until(a -> a instanceof CheckoutActivity, Duration.ofSeconds(30));
        assertTrue(checkout.toString(), checkout instanceof CheckoutActivity);
        WebView page = (WebView) ((ViewGroup) checkout.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(CheckoutActivity.checkoutUrl + "&plan=premium_yearly", shadowOf(page).getLastLoadedUrl());
        assertFalse(Helper.getInstance().hasUserAccess(app));
        assertFalse(onShelf(session, "2011"));

        // What the checkout page calls once a payment went through: the shelf that opens lists the bought issue.
        CheckoutActivity.AndroidJsBridge bridge = (CheckoutActivity.AndroidJsBridge) shadowOf(page).getJavascriptInterface("Android");
        bridge.onDigiCasePurchase(new JSONObject().put("status", true).put("vol_id", "2011").put("payment_id", "pay-1").toString());
        await(() -> checkout.isFinishing());
        assertTrue(onShelf(session, "2011"));
        Activity shelf = run.until(a -> a instanceof ShelfActivity && AppRun.texts(a).contains("Weekend Review Week 50"), Duration.ofSeconds(30));
        assertTrue(AppRun.texts(shelf).toString(), AppRun.texts(shelf).containsAll(List.of("Weekend Review Week 50", "Morning Herald 13 Dec")));
    }

    private static DialogFragment prompt(Activity story) {
        return (DialogFragment) ((FragmentActivity) story).getSupportFragmentManager().findFragmentByTag("SubscriptionDialog");
    }

    public static boolean onShelf(String session, String volumeId) throws Exception {
        String url = "https://api.publisher.example/v1/user/shelf/isissueexists/session_key/" + session + "/vol_id/" + volumeId;
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getBoolean("result");
        }
    }
}
