/*
 * Turns a JSON array of ad schedule entries into AdScheduleItem objects, parsing any nested vmap
 * entry through VmapAdBreakMapper.
 */
package jsonmapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.AdBreak2;
import ads.AdScheduleItem;

public class VmapScheduleMapper {
    /**
     * The array must not be null; an element that fails with JSONException is printed and skipped,
     * so the list may be shorter than the input.
     */
    public List<AdScheduleItem> parseSchedule(JSONArray vmapScheduleJson) {
        final List<AdScheduleItem> vmapAdSchedule = new ArrayList<>();
        for (int i = 0; i < vmapScheduleJson.length(); i++) {
            try {
                vmapAdSchedule.add(parseScheduleItem(vmapScheduleJson.getJSONObject(i)));
            } catch (JSONException jso) {
                jso.printStackTrace();
            }
        }
        return vmapAdSchedule;
    }

    public AdScheduleItem parseScheduleItem(JSONObject scheduleItem) throws JSONException {
        String tag = scheduleItem.optString("type", null);
        String offset = scheduleItem.optString("offset", null);
        // The vmap value is read as a string and parsed again as JSON by a new VmapAdBreakMapper,
        // so a missing breakid or timeoffset there makes this whole item fail.
        AdBreak2 vmap = scheduleItem.has("vmap") ?
                new VmapAdBreakMapper().parseAdBreakFromString(scheduleItem.getString("vmap")) :
                null;
        return new AdScheduleItem(tag, offset, vmap);
    }
}
