package com.ralvotor.whitelabel.EPaper.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralvotor.whitelabel.other.utilities.UserSession;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.settings.AppConfig;
import stubs.server.StubServers;

/** Job 23: the checkout page reports a paid issue bought; the issue goes on the signed-in reader's shelf and the shelf opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckoutTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void putsTheBoughtIssueOnTheShelf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.init(app);
        new UserSession(app).saveUser("reader-9", "9", "token-9", "Ada", "Reader", "ada@reader.example", "", "",
                false, "", "", "", "");
        assertEquals(false, onShelf("reader-9", "2011"));
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, new Intent(app, CheckoutActivity.class))
                .setup().get();
        WebView page = (WebView) ((ViewGroup) checkout.findViewById(android.R.id.content)).getChildAt(0);
        CheckoutActivity.AndroidJsBridge bridge = (CheckoutActivity.AndroidJsBridge) shadowOf(page).getJavascriptInterface("Android");

        // What the checkout page calls once the payment went through.
        bridge.onDigiCasePurchase(new JSONObject().put("status", true).put("vol_id", "2011").put("payment_id", "pay-1").toString());

        for (int i = 0; i < 200 && !checkout.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(onShelf("reader-9", "2011"));
        Intent next = shadowOf(checkout).getNextStartedActivity();
        assertEquals(ShelfActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IS_PURCHASED", false));
    }

    static boolean onShelf(String session, String volumeId) throws Exception {
        String url = "https://api.publisher.example/v1/user/shelf/isissueexists/session_key/" + session + "/vol_id/" + volumeId;
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getBoolean("result");
        }
    }
}
