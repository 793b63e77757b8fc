package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Sends the e-paper viewer's JSON requests with Volley and hands the answer to its
 * ResponseListener together with the request's tag.
 */
public class JsonRequester {
    private static RequestQueue queue;
    private final ResponseListener listener;

    public JsonRequester(Context context, ResponseListener listener) {
        this.listener = listener;
        synchronized (JsonRequester.class) {
            if (queue == null) {
                queue = new RequestQueue(new DiskBasedCache(new java.io.File(context.getCacheDir(), "viewer-volley")),
                        new BasicNetwork(new HurlStack()));
                queue.start();
            }
        }
    }

    /** A GET whose answer Volley may cache when shouldCache is true. */
    public void request(String url, boolean shouldCache, final String tag) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    listener.onResponse(response, tag);
                    listener.onFinish();
                }, error -> {
                    listener.onError(error, tag);
                    listener.onFinish();
                });
        request.setShouldCache(shouldCache);
        request.setTag(tag);
        listener.onShowProgress();
        queue.add(request);
    }

    public void sendGetRequest(String url, boolean shouldCache, String tag) {
        request(url, shouldCache, tag);
    }

    /** A form POST of params; the answer is parsed as a JSON object. */
    public void sendPostRequest(String url, final String tag, final Map<String, String> params) {
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            try {
                listener.onResponse(new JSONObject(response), tag);
            } catch (JSONException e) {
                listener.onError(new com.android.volley.ParseError(e), tag);
            }
            listener.onFinish();
        }, error -> {
            listener.onError(error, tag);
            listener.onFinish();
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setShouldCache(false);
        request.setTag(tag);
        listener.onShowProgress();
        queue.add(request);
    }

    public static void cancel(String tag) {
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }
}
