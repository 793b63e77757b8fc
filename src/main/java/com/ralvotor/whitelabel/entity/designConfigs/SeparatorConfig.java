/*
 * Parses one separator style from JSON into a visibility flag, a colour string and four pixel
 * margins, with a default for each part that is missing or malformed.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class SeparatorConfig {
    public Boolean status;
    public String separatorColor;
    public float[] margin = new float[4];

    public SeparatorConfig(Context context, JSONObject jsonObject) {
        try{
            status = jsonObject.getBoolean("status");
        }catch (Exception e){
            status=true;
        }

        try{
            separatorColor = jsonObject.getString("c");
        }catch (Exception e){
            separatorColor = "#EEEEEE";
        }

        // m holds four comma-separated dp integers, for example "8,4,8,4", each converted to
        // pixels; any failure, such as fewer than four parts or a space before a number, resets
        // all four to 5dp.
        try{
            String marginStr = jsonObject.getString("m");
            String[] splitedString=marginStr.split(",");
            margin[0]=Helper.dpToPx(context,Integer.parseInt(splitedString[0]));
            margin[1]=Helper.dpToPx(context,Integer.parseInt(splitedString[1]));
            margin[2]=Helper.dpToPx(context,Integer.parseInt(splitedString[2]));
            margin[3]=Helper.dpToPx(context,Integer.parseInt(splitedString[3]));
        }catch (Exception e){
            margin[0]=Helper.dpToPx(context,5);
            margin[1]=Helper.dpToPx(context,5);
            margin[2]=Helper.dpToPx(context,5);
            margin[3]=Helper.dpToPx(context,5);
        }
    }

}
