package app.clips;

import android.os.AsyncTask;

import com.android.viewerlib.clips.ClipBook;
import com.ralvotor.whitelabel.EPaper.coreClasses.Clips;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.AppLog;

/**
 * Reads a clip answer off the main thread and hands the list to the listener: the clips
 * ({clips: [...]}) or, when clipList is false, the clipbooks ({data: [...]}). With refresh the
 * listener is first told that its list is being replaced.
 */
public class ClipListLoadTask extends AsyncTask<Void, Void, ArrayList> {
    private final ClipGalleryListener listener;
    private final String json;
    private final boolean clipList;
    private final boolean refresh;

    public ClipListLoadTask(ClipGalleryListener listener, String json, boolean clipList, boolean refresh) {
        this.listener = listener;
        this.json = json;
        this.clipList = clipList;
        this.refresh = refresh;
    }

    public void start() {
        execute();
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        ArrayList items = new ArrayList();
        try {
            JSONObject response = new JSONObject(json);
            JSONArray array = response.optJSONArray(clipList ? "clips" : "data");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (clipList) {
                    items.add(new Clips(item));
                } else {
                    ClipBook clipBook = new ClipBook();
                    clipBook.setClipBookId(item.optString("id"));
                    clipBook.setName(item.optString("name"));
                    items.add(clipBook);
                }
            }
        } catch (Exception e) {
            AppLog.error("app.clips.ClipListLoadTask", "doInBackground :: " + e);
        }
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList items) {
        if (refresh) {
            listener.onRefresh();
        }
        if (clipList) {
            listener.onClipsLoaded(items);
        } else {
            listener.onClipbooksReceived(items);
        }
    }
}
