package jsonmapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import schedule.ScheduleItem;

public class ScheduleItemParser {
    // fields that fail to parse keep their defaults: item -1, empty break id and offset
    public ScheduleItem parse(JSONObject jSONObject) {
        int i = -1;
        String breakId = "";
        ArrayList arrayList = new ArrayList();
        String offset = "";
        try {
            // Each nested try reads one more field. Once "item" is read, it is kept even if a
            // later field fails.
            int i2 = jSONObject.getInt("item");
            try {
                breakId = jSONObject.getString("breakid");
                try {
                    JSONArray jSONArray = jSONObject.getJSONArray("tags");
                    // Offset is read before the tags are copied, so a bad offset leaves the tag
                    // list empty.
                    offset = jSONObject.getString("offset");
                    for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                        arrayList.add(jSONArray.getString(i3));
                    }
                    i = i2;
                } catch (JSONException e) {
                    i = i2;
                    e.printStackTrace();
                }
            } catch (JSONException e2) {
                i = i2;
                e2.printStackTrace();
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        return new ScheduleItem(i, breakId, arrayList, offset);
    }
}
