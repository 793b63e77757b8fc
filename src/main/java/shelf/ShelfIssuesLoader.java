package shelf;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.EPaper.shelf.ShelfTitleIssuesActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import models.VolumeProduct;
import network.RequestManager;

/**
 * Loads a title's issues page by page and reports them to the activity:
 * {"status":true,"issues":[{"volumeId","volumeName","titleId","thumbUrl"}],"hasMore":bool}; a missing
 * hasMore ends paging.
 */
public class ShelfIssuesLoader {

    private final ShelfTitleIssuesActivity activity;
    private int page = 1;
    private boolean hasMore = true;

    public ShelfIssuesLoader(ShelfTitleIssuesActivity activity) {
        this.activity = activity;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void loadIssues(String titleId, boolean archived) {
        String url = AppConfiguration.BUILD_BASED_BASE_API + "v1/title/issues/title_id/" + titleId + "/page/" + page
                + (archived ? "/archived/1" : "");
        RequestManager.getInstance(activity).requestJson(url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject json = (JSONObject) response;
                JSONObject data = json == null || !json.optBoolean("status") ? null : json;
                if (data == null || data.optJSONArray("issues") == null) {
                    activity.showLoadError();
                    return;
                }
                ArrayList<VolumeProduct> items = new ArrayList<>();
                JSONArray list = data.optJSONArray("issues");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject o = list.optJSONObject(i);
                    items.add(new VolumeProduct(o.optString("volumeId"), o.optString("volumeId"), o.optString("titleId"),
                            o.optString("volumeName"), o.optString("thumbUrl")));
                }
                hasMore = data.optBoolean("hasMore");
                page++;
                activity.onIssuesLoaded(items);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.showLoadError();
            }
        }, false, false);
    }
}
