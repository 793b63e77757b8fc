package network;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's single Volley queue. GET requests deliver a JSONObject to a raw listener; POST
 * requests send form parameters and parse the reply as a JSONObject.
 */
public class RequestManager {

    private static RequestManager instance;
    private final RequestQueue requestQueue;

    public interface ApiCallback {
        void onSuccess(JSONObject response);

        void onError(VolleyError error);
    }

    public interface ApiCallback2 {
        void onSuccess2(JSONObject response, String tag);

        void onError2(VolleyError error, String tag);
    }

    private RequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public void requestJson(String url, Response.Listener listener, Response.ErrorListener errorListener,
                            boolean shouldCache, boolean highPriority) {
        requestJson(url, listener, errorListener, shouldCache, highPriority, null);
    }

    /**
     * A null header map sends Volley's default headers only.
     */
    public void requestJson(String url, Response.Listener listener, Response.ErrorListener errorListener,
                            boolean shouldCache, final boolean highPriority, final Map<String, String> headers) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return headers != null ? headers : new HashMap<String, String>();
            }

            @Override
            public Priority getPriority() {
                return highPriority ? Priority.HIGH : Priority.NORMAL;
            }
        };
        request.setShouldCache(shouldCache);
        requestQueue.add(request);
    }

    public void postRequest(String url, Map<String, String> params, final ApiCallback callback) {
        post(url, params, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Like postRequest, with the request tagged and the tag handed back to the callback.
     */
    public void sendRequest(String url, Map<String, String> params, final String tag, final ApiCallback2 callback) {
        post(url, params, tag, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onSuccess2(response, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError2(error, tag);
            }
        });
    }

    private void post(String url, final Map<String, String> params, String tag,
                      final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject object;
                try {
                    object = new JSONObject(response);
                } catch (JSONException e) {
                    errorListener.onErrorResponse(new ParseError(e));
                    return;
                }
                listener.onResponse(object);
            }
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setShouldCache(false);
        if (tag != null) {
            request.setTag(tag);
        }
        requestQueue.add(request);
    }

    public <T> void add(Request<T> request) {
        requestQueue.add(request);
    }

    public void cancelRequest(final String url) {
        requestQueue.cancelAll(request -> url.equals(request.getUrl()));
    }

    public void clearCache() {
        requestQueue.getCache().clear();
    }
}
