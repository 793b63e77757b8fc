/*
 * Parses one schedule entry into a ScheduleItem without ever throwing, falling back field by field
 * when the JSON is incomplete.
 */
package jsonmapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import schedule.ScheduleItem;

public class ScheduleItemParser {
    // fields that fail to parse keep their defaults: item -1, empty break id and offset
    public ScheduleItem parse(JSONObject jSONObject) {
        int item = -1;
        String breakId = "";
        ArrayList tags = new ArrayList();
        String offset = "";
        try {
            // Once "item" parses, it is kept whichever later field fails; only a failure here
            // leaves -1.
            int parsedItem = jSONObject.getInt("item");
            try {
                breakId = jSONObject.getString("breakid");
                try {
                    // "offset" is read only after "tags" is found, so a missing "tags" array also
                    // leaves offset empty. A bad tag element keeps the tags collected before it.
                    JSONArray jSONArray = jSONObject.getJSONArray("tags");
                    offset = jSONObject.getString("offset");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        tags.add(jSONArray.getString(i));
                    }
                    item = parsedItem;
                } catch (JSONException e) {
                    item = parsedItem;
                    e.printStackTrace();
                }
            } catch (JSONException e2) {
                item = parsedItem;
                e2.printStackTrace();
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        return new ScheduleItem(item, breakId, tags, offset);
    }
}
