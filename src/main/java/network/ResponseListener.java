package network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Told the answer of a JsonRequester request, with the tag the request was sent with, and then
 * onFinish. Listeners name the callbacks onResponse or onSuccess, onError or onErrorResponse; the
 * answer reaches whichever they override.
 */
public interface ResponseListener {
    default void onResponse(JSONObject response, String tag) {
        onSuccess(response, tag);
    }

    default void onSuccess(JSONObject response, String tag) {
        onVolleyResponse(response, tag);
    }

    default void onVolleyResponse(JSONObject response, String tag) {
    }

    default void onError(VolleyError error, String tag) {
        onErrorResponse(error, tag);
    }

    default void onErrorResponse(VolleyError error, String tag) {
        onVolleyError(error, tag);
    }

    default void onVolleyError(VolleyError error, String tag) {
    }

    /** Called when a request is sent. */
    default void onShowProgress() {
    }

    default void onFinish() {
    }

    default void onFinished() {
    }

    default void onStateChanged() {
    }
}
