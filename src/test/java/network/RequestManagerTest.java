package network;

import static testsupport.AppTestSupport.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.VolleyError;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.StubServers;

/**
 * The app's network layer against the stub news API, through the .example rerouting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestManagerTest {

    @BeforeClass
    public static void startServers() {
        StubServers.start();
    }

    @Test
    public void requestJsonDeliversTheAppConfig() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).requestJson(
                "https://api.newsplatform.example/v3/post/getmeta/mk/news-en/v/1.0",
                answer::set, answer::set, false, true);
        await(() -> answer.get() != null);

        assertTrue(String.valueOf(answer.get()), answer.get() instanceof JSONObject);
        JSONObject config = (JSONObject) answer.get();
        assertTrue(config.getBoolean("status"));
        assertNotNull(config.getJSONObject("data"));
    }

    @Test
    public void postRequestReportsAServerErrorToTheCallback() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("guid", "1");
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).postRequest(
                "https://api.newsplatform.example/no/such/path", params, new RequestManager.ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        answer.set(response);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        answer.set(error);
                    }
                });
        await(() -> answer.get() != null);

        assertTrue(String.valueOf(answer.get()), answer.get() instanceof VolleyError);
        assertEquals(404, ((VolleyError) answer.get()).networkResponse.statusCode);
    }
}
