/*
 * Holds a toolbar sub-action's key ("k") and web link ("web_link"); a null object leaves both
 * null, while a missing key in a non-null object gives "".
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class SubActionsToolbarModel {

    private String key;

    public SubActionsToolbarModel(JSONObject jsonObject) {
        if(jsonObject!=null){
            setKey(jsonObject.optString("k"));
            setWebLink(jsonObject.optString("web_link"));
        }
    }

    public String getKey() {
        return key;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    private String webLink;

}
