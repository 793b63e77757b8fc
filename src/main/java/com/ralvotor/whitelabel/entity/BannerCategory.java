/*
 * Builds a banner category from a JSON item. Its value part goes to Category, and its design part
 * sets the banner, margins, height, image ratio and card radius. Each field is read in its own
 * try, so a bad or missing key changes only that field.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerCategory extends Category {

    public int openNative = 1;
    public float[] margin = new float[4];
    public String tvUrl;
    public String banner;
    public String type;
    public int height;
    public String imageRatio;
    public int cardRadius;

    public BannerCategory(Context mContext,JSONObject js, String type) {
        // js must not be null, since it is dereferenced before any try; a missing value part hands
        // null to Category.
        super(js.optJSONObject("value"));
        this.type = type;
        try {
            this.banner = js.getJSONObject("design").getString("banner");
       }catch (JSONException ignored){

        }
        try{
            // With no value object the call throws and is caught, so tvUrl stays null.
            tvUrl = js.optJSONObject("value").optString("url");
        }catch (Exception e){

            e.printStackTrace();
        }
        try{
            // native defaults to 1 when value lacks it; if value itself is missing, the catch also
            // sets 1.
            openNative = js.optJSONObject("value").optInt("native" , 1);
        }catch (Exception e){
            openNative = 1;
            e.printStackTrace();
        }



        try {
            // m holds four comma-separated dp values, each converted to px. Any missing, short or
            // non-integer list, such as "4,4,4", makes the catch set all four to 5 dp, overwriting
            // any already assigned.
            String[] m = js.getJSONObject("design").getString("m").split(",");
            this.margin[0] = Helper.dpToPx(mContext,Integer.parseInt(m[0]));
            this.margin[1] = Helper.dpToPx(mContext,Integer.parseInt(m[1]));
            this.margin[2] = Helper.dpToPx(mContext,Integer.parseInt(m[2]));
            this.margin[3] = Helper.dpToPx(mContext,Integer.parseInt(m[3]));
        }catch (Exception e){
            this.margin[0] = Helper.dpToPx(mContext,5);
            this.margin[1] = Helper.dpToPx(mContext,5);
            this.margin[2] = Helper.dpToPx(mContext,5);
            this.margin[3] = Helper.dpToPx(mContext,5);
        }

        try {
            // The design height in dp is stored as px, and so is the fallback of 200 dp.
            height = (int) Helper.dpToPx(mContext,js.getJSONObject("design").getInt("h"));
        }catch (JSONException e){
            height = (int) Helper.dpToPx(mContext,200);
        }



     try{
         // With no design object, imageRatio stays null and cardRadius stays 0.
         imageRatio = js.optJSONObject("design").optString("ir");
        }catch (Exception e){
                e.printStackTrace();
        }

        try{
             cardRadius = js.optJSONObject("design").optInt("cr");
        }catch (Exception e){
                e.printStackTrace();
        }
    }
}
