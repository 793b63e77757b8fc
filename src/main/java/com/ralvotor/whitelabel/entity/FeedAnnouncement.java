/*
 * Reads an announcement's settings from JSON: an on flag, a type and a close time, plus a url, an
 * id and a post count taken from a nested "metaData" object. Each value is read in its own try, so
 * a bad value leaves only that field at its default.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class FeedAnnouncement {
    private boolean status = false;
    private int closeTime = 0;
    private String type;
    private String url;
    private String guid;
    private int postCount;

    public FeedAnnouncement(JSONObject jsonObject) {
        if (jsonObject != null) {

            try {
                status = jsonObject.optInt("s", 0) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                type = jsonObject.optString("type");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // closeTime reads as 0 when the key is missing.
                closeTime = jsonObject.optInt("closeTime");
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // optJSONObject returns null when "metaData" is absent, so the chained optString
                // throws and the catch prints it. url then stays null, and guid and postCount
                // behave the same way.
                url =jsonObject.optJSONObject("metaData").optString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                guid =jsonObject.optJSONObject("metaData").optString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Unlike its neighbours this uses getInt, which throws when "postCount" is missing
                // or not a number, leaving postCount at 0.
                postCount =jsonObject.optJSONObject("metaData").getInt("postCount");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    public int getCloseTime() {
        return closeTime;
    }

    public String getGuid() {
        return guid;
    }

    public int getPostCount() {
        return postCount;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
