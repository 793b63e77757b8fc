/*
 * Reads display settings for a story's source line: status ("s" equal to 1), font color, font size
 * and the "fn" value.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class StoryDetailSource {
    private boolean status;
    private String fontColor;
    private int fontSize;
    private String fn;

    /**
     * A null object sets only status to false, leaving fontColor and fn null and fontSize 0; a
     * non-null object with missing keys gives "" and 0 instead.
     */
    public StoryDetailSource(JSONObject jsonObject) {
        if(jsonObject!=null){
            setStatus(jsonObject.optInt("s")==1);
            setFontColor(jsonObject.optString("fc"));
            setFontSize(jsonObject.optInt("fs"));
            setFn(jsonObject.optString("fn"));
        }else {
            setStatus(false);
        }
    }

    public String getFn() {
        return fn;
    }

    public String getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public boolean isStatus() {
        return status;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
