/*
 * Builds the "view all" control style from JSON, with every field read in its own try so that one
 * bad or missing key falls back to a default without affecting the others. When dark mode is on,
 * the font colour is forced to white and the background to black, whatever the JSON says. Font
 * sizes and the corner value also fall back to fixed numbers.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

/***************************************************************************************
 *               Viewall
 *
 *    "viewall": {
 "s": true,
 "border": true,
 "t": "View all",
 "fc": "#dd3333",
 "icon": "right_arrow.png",
 "bg": "#ffffff"
 }
 * *************************************************************************************/
public class ViewallConfig {
    public Boolean status;
    public Boolean border;
    public String text;
    public String color;
    public String icon;
    public String bgColor;
    public Context context;
    public int cr;
    public int fontSizeTablet;
    public int fontSizeMobile;

    public ViewallConfig(JSONObject jsonObject, Context context) {
        this.context = context;
        try {
            // Any exception from the helper, including one caused by a null jsonObject, gives
            // false.
            status = Helper.isFlagEnabled(jsonObject, "s");
        } catch (Exception e) {
            status = false;
        }
        try {
            border = Helper.isFlagEnabled(jsonObject, "border");
        } catch (Exception e) {
            border = false;
        }

        try {
            // getString throws when "t" is missing, and the catch turns that into an empty label.
            text = jsonObject.getString("t");
        } catch (Exception e) {
            text = "";
        }
        try {
            // Dark mode overrides "fc" completely; light mode uses the JSON colour.
            if (Helper.getInstance().isDarkModeOn(context)) {
                color = "#FFFFFF";
            } else {
                color = jsonObject.getString("fc");
            }
        } catch (Exception e) {
            // The dark-mode check is repeated here so a missing "fc" still gives white in dark
            // mode; in light mode the colour becomes "".
            if (Helper.getInstance().isDarkModeOn(context)) {
                color = "#FFFFFF";
            } else {
                color = "";
            }
        }

        try {
            icon = jsonObject.getString("icon");
        } catch (Exception e) {
            icon = "";
        }
        try {
            if (Helper.getInstance().isDarkModeOn(context)) {
                bgColor = "#000000";
            } else {
                // Only light mode reads "bg"; if it is missing, the catch stores "".
                bgColor = jsonObject.getString("bg");
            }

        } catch (Exception e) {
            bgColor = "";
        }

        // tablet\mobile ; font size , corner
        try {
            // Both font sizes read the same "fs" key, so they are equal whenever it is present.
            // The separate 16 and 14 defaults only differ when "fs" is absent or not numeric;
            // getInt also accepts "18" as 18.
            fontSizeTablet = jsonObject.getInt("fs");
        } catch (Exception e) {
            fontSizeTablet = 16;
        }
        try {
            cr = jsonObject.getInt("cr");
        } catch (Exception e) {
            // The corner value defaults to 5 when "cr" is missing.
            cr = 5;
        }
        try {
            fontSizeMobile = jsonObject.getInt("fs");
        } catch (Exception e) {
            fontSizeMobile = 14;
        }


    }
}
