/*
 * Reads the tour settings from a JSON object: an enabled flag, a list of image URLs, three string
 * fields, a session key and a button count. Absent string keys read as empty strings, and the
 * button count defaults to 3.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourConfig {
    private ArrayList<String> imageUrls;
    private String dec;
    private String dfc;
    private String sbc;
    boolean status;
    private int buttonCount;
    private String sessionKey;

    public TourConfig(Context context, JSONObject tourObject) {
        imageUrls = new ArrayList<>();
        try{
            // If the flag check throws, status keeps its default value of false.
            this.status = Helper.isFlagEnabled(tourObject, "s");
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // optJSONArray returns null when "image_urls" is absent; the image list then stays empty.
        JSONArray array = tourObject.optJSONArray("image_urls");
        if(array!=null && array.length()!=0){
            // Each element is cast to String. The list keeps the array's order.
            for(int i=0;i<array.length();i++){
                try {
                    imageUrls.add((String)array.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // optString returns an empty string for each of these keys when it is absent.
        this.dec = tourObject.optString("dec");
        this.dfc = tourObject.optString("dfc");
        this.sbc = tourObject.optString("sbc");
        this.sessionKey = tourObject.optString("session_key","");
        // When "btn_count" is absent, the count is 3.
        this.buttonCount = tourObject.optInt("btn_count",3);
    }

    public int getButtonCount() {
        return buttonCount;
    }

    public String getDec() {
        return dec;
    }

    public String getDfc() {
        return dfc;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public String getSbc() {
        return sbc;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public boolean isStatus() {
        return status;
    }

    public void setButtonCount(int buttonCount) {
        this.buttonCount = buttonCount;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public void setDfc(String dfc) {
        this.dfc = dfc;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setSbc(String sbc) {
        this.sbc = sbc;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
