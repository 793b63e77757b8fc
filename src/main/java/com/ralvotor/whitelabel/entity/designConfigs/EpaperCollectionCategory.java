/*
 * Builds an e-paper collection category from a JSON entry. Its "value" object supplies the height,
 * default titles, name and button colors, and its "design" object supplies the banner and margins.
 * The "value" object is also handed to the Category base constructor. Each field is read in its
 * own try block, so a missing section or bad entry only affects that field.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EpaperCollectionCategory extends Category{

    public int height;
    public  String banner;
    public ArrayList<String> epaperTitlesAL = new ArrayList<>();
    public float[] margin = new float[4];
    public String name;
    public String buttonBgColor;
    public String buttonFontColor;

    public EpaperCollectionCategory(Context context, JSONObject jsonObject) {
        super(jsonObject.optJSONObject("value"));
        try {
            // If "value" is absent, optJSONObject returns null and this call throws, giving 250,
            // which is used as is without dpToPx; a missing "h" instead gives optInt's 0.
            height = (int) Helper.dpToPx(context,jsonObject.optJSONObject("value").optInt("h"));
        } catch (Exception e) {
            height = 250;
        }
        try {
            banner = jsonObject.optJSONObject("design").optString("banner");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A missing or non-array key yields null and leaves the list empty; titles added
            // before an exception stay in the list.
            JSONArray arr = jsonObject.optJSONObject("value").optJSONArray("default_titles");
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    epaperTitlesAL.add(arr.getString(i));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // optString returns an empty string for a missing key, so "Epapers" applies only when
            // "value" itself is absent; the two button colors below behave the same way.
            name = jsonObject.optJSONObject("value").optString("name");
        } catch (Exception e) {
            name = "Epapers";
        }

        try {
            buttonBgColor = jsonObject.optJSONObject("value").optString("btn_bgcolor");
        } catch (Exception e) {
            buttonBgColor = "#000000";
        }

        try {
            buttonFontColor = jsonObject.optJSONObject("value").optString("btn_fontcolor");
        } catch (Exception e) {
            buttonFontColor = "#ffffff";
        }
        try {
            // Expects four comma-separated integers: "4,8,4,8" fills all four slots, but "4,8"
            // throws at index 2 and the catch sets every slot to dpToPx(0), overwriting the two
            // already filled.
            String marginArr[] = jsonObject.optJSONObject("design").optString("m").split(",");
            margin[0] = Helper.dpToPx(context, Integer.parseInt(marginArr[0]));
            margin[1] = Helper.dpToPx(context, Integer.parseInt(marginArr[1]));
            margin[2] = Helper.dpToPx(context, Integer.parseInt(marginArr[2]));
            margin[3] = Helper.dpToPx(context, Integer.parseInt(marginArr[3]));
        } catch (Exception e1) {
            margin[0] = margin[1] = margin[2] = margin[3] = Helper.dpToPx(context, 0);
        }
    }
}
