package parser;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.AppLog;

/** Reads the titles of a shelf page answer (data: [{titleId, titleName, imageUrl}]) into EpaperResponse.Title items. */
public class TitleParser {
    private final Context context;
    private JSONObject response;

    public TitleParser(Context context) {
        this.context = context;
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    /** The titles read; an entry without an id or name is left out. */
    public ArrayList getTitles() {
        ArrayList titles = new ArrayList();
        JSONArray data = response == null ? null : response.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            try {
                titles.add(new EpaperResponse.Title(data.getJSONObject(i)));
            } catch (Exception e) {
                AppLog.error("parser.TitleParser", "getTitles :: " + e);
            }
        }
        return titles;
    }
}
