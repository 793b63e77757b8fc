package app.viewer.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.android.viewerlib.utility.RWException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.volume.CurrentVolume;
import app.volume.KeyValue;
import app.volume.NamedCount;
import app.volume.Payload;
import constants.IntentActions;
import logging.AppLog;

/**
 * Reads the page meta of the open volume (data: one {key, url} per page, in page order) into the
 * volume's page list and table of contents (the page keys clips are made from) and hands it to
 * ContentDownloader for the SD (page image) reader. A missing
 * or failed answer tells the viewer that the list is not available.
 */
public class PageMetaTask extends AsyncTask<Void, Void, ArrayList> {
    private final Context context;
    private final JSONObject response;
    private final boolean preview;

    public PageMetaTask(Context context, JSONObject response, boolean preview) {
        this.context = context;
        this.response = response;
        this.preview = preview;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        if (response == null || !response.optBoolean("status")) {
            return null;
        }
        JSONArray data = response.optJSONArray("data");
        if (data == null || data.length() == 0) {
            return null;
        }
        ArrayList pages = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject page = data.optJSONObject(i);
            if (page == null) {
                return null;
            }
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(page.optString("key"));
            keyValue.setValue(page.optString("url", null));
            pages.add(keyValue);
        }
        return pages;
    }

    @Override
    protected void onPostExecute(ArrayList pages) {
        AppLog.debug("app.viewer.plugin.PageMetaTask", "onPostExecute :: pages " + (pages == null ? 0 : pages.size()) + " preview " + preview);
        if (pages == null) {
            context.sendBroadcast(new Intent(IntentActions.VIEWER_LIST_NOT_AVAILABLE));
            return;
        }
        JSONArray data = response.optJSONArray("data");
        ArrayList pageList = new ArrayList();
        ArrayList toc = new ArrayList();
        CurrentVolume.setPageCount(pages.size());
        for (int i = 0; i < pages.size(); i++) {
            NamedCount namedCount = new NamedCount();
            namedCount.setName(data.optJSONObject(i).optString("key"));
            namedCount.setCount(i + 1);
            pageList.add(namedCount);
            Payload entry = new Payload();
            entry.setName(namedCount.getName());
            toc.add(entry);
            try {
                CurrentVolume.addPage(i + 1, namedCount.getName());
            } catch (RWException e) {
                AppLog.log("app.viewer.plugin.PageMetaTask RWException :: " + e.getMessage());
            }
        }
        CurrentVolume.setPageList(pageList);
        CurrentVolume.setTocList(toc);
        ContentDownloader.setPageMetaList(pages, "SD");
    }
}
