package app.viewer.plugin;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.volume.PluginLink;
import logging.AppLog;

/**
 * The link areas (plugins) of a volume's pages, read from the plugin pages answer
 * (data: one {page_key, type, value, x0, y0, x1, y1[, images]} per link). No answer gives no links.
 */
public class BookmarkManager {
    private final ArrayList pluginList = new ArrayList();

    public BookmarkManager(Context context, JSONObject pluginData, String downloadKey, String volumeKey, String downloadDir) {
        AppLog.debug("app.viewer.plugin.BookmarkManager", "plugins of " + downloadKey + " " + volumeKey + " in " + downloadDir);
        JSONArray data = pluginData == null ? null : pluginData.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject link = data.optJSONObject(i);
            if (link == null) {
                continue;
            }
            PluginLink plugin = new PluginLink();
            plugin.setPageKey(link.optString("page_key"));
            plugin.setType(link.optString("type"));
            plugin.setValue(link.optString("value"));
            plugin.setX0(link.optString("x0"));
            plugin.setY0(link.optString("y0"));
            plugin.setX1(link.optString("x1"));
            plugin.setY1(link.optString("y1"));
            plugin.setImages(link.optJSONArray("images"));
            pluginList.add(plugin);
        }
    }

    public ArrayList getPluginList() {
        return pluginList;
    }
}
