/*
 * Reads an announcement banner's on/off flag and its text from JSON, converting the text from HTML
 * to plain text once at construction.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.text.Html;

import org.json.JSONObject;

public class AnnouncementBanner {

    boolean isEnable;
    String text = "";

    public AnnouncementBanner(JSONObject jsonObject) {

        // With no JSON the banner is disabled and the text stays the initial empty string.
        if(jsonObject != null){
            setEnable(jsonObject.optInt("s") == 1);
           try {
                String string = jsonObject.optString("text");
                // Html.fromHtml drops the markup, so "<b>Hi</b>" is stored as "Hi"; if this
                // throws, text keeps its initial empty string.
                setText(Html.fromHtml(string).toString());

            }catch (Exception e){
               e.printStackTrace();
            }
        }


    }

    public String getText() {
        return text;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setText(String text) {
        this.text = text;
    }
}
