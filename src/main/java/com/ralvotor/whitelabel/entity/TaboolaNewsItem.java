/*
 * Maps one news item JSON object to four public string fields, putting an empty string in any
 * field whose value cannot be read, so no field is null after construction.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaboolaNewsItem {
    public String name;
    public String thumbnail;
    public String description;
    public String hitUrl;

    public TaboolaNewsItem(JSONObject jsonObject) {

        // Each field has its own try, so one bad key does not blank the others; a null jsonObject
        // makes every lookup throw and leaves all four fields empty.
        try {
            name = jsonObject.getString("name");
        } catch (Exception e) {
            name = "";
        }

        try {
            // Only the first entry of the "thumbnail" array is used; a missing key, an empty array
            // or a first entry without "url" all fall through to the empty string.
            JSONArray thumbnailList = jsonObject.getJSONArray("thumbnail");
            JSONObject thumbnailObj = thumbnailList.getJSONObject(0);
            thumbnail = thumbnailObj.getString("url");
        } catch (Exception e) {
            thumbnail = "";
        }
        try {
            description = jsonObject.getString( "description");
        } catch (Exception e) {
            description = "";
        }

        try {
            hitUrl = jsonObject.getString("url");
        } catch (Exception e) {
            hitUrl = "";
        }

    }
}
