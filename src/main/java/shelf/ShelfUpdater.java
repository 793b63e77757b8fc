package shelf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ralvotor.whitelabel.EPaper.shelf.ShelfActivity;
import com.ralvotor.whitelabel.other.utilities.UserPreferences;

import org.json.JSONObject;

import java.util.HashMap;

import app.util.ApiConfig;
import logging.AppLog;
import network.JsonRequester;
import network.ResponseListener;

/**
 * Puts a purchase the checkout page reported ({"status":true,"vol_id":..,"payment_id":..}) on the
 * signed-in reader's shelf through the shelf API, then opens the shelf.
 */
public class ShelfUpdater implements ResponseListener {
    private static final String TAG = "shelf.ShelfUpdater";
    private final Activity activity;
    private boolean openShelf;

    public ShelfUpdater(Activity activity) {
        this.activity = activity;
    }

    public void processPurchase(JSONObject result, boolean openShelf) {
        this.openShelf = openShelf;
        String sessionKey = new UserPreferences(activity).getSessionKey();
        if (!result.optBoolean("status") || sessionKey == null || sessionKey.isEmpty()) {
            fail();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("session_key", sessionKey);
        params.put("vol_id", result.optString("vol_id"));
        params.put("payment_id", result.optString("payment_id"));
        String url = ApiConfig.getDefaultBaseUrl() + "v1/user/shelf/checkout";
        new JsonRequester(activity, this).sendPostRequest(url, "shelf.checkout", params);
    }

    @Override
    public void onResponse(JSONObject response, String tag) {
        AppLog.debug(TAG, "checkout :: " + response);
        if (!response.optBoolean("status")) {
            fail();
            return;
        }
        Toast.makeText(activity, "Purchase successful. Item(s) added to your shelf.", Toast.LENGTH_LONG).show();
        if (openShelf) {
            Intent shelf = new Intent(activity, ShelfActivity.class);
            shelf.putExtra("IS_PURCHASED", true);
            activity.startActivity(shelf);
        }
        activity.finish();
    }

    @Override
    public void onError(com.android.volley.VolleyError error, String tag) {
        fail();
    }

    private void fail() {
        Toast.makeText(activity, "Unable to Purchase.", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
