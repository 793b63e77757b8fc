/*
 * Builds a section header's layout and styling from its JSON object, plus a parent object that
 * supplies named gradients. Sizes and margins are read as dp and converted to pixels, and colours
 * switch to fixed dark values when dark mode is on. Each value has its own try block with a
 * fallback, so one bad key leaves the rest intact. Nested parts such as the view-all links,
 * underline and vertical icon are handed to their own config classes.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.HeaderVerticalIcon;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class HeaderConfig {
    public float[] margin = new float[4];

    public float headerFontSizeMobile;
    public float headerFontSizeTablet;
    public String headerFontColor;
    public float headerHeightMobile;
    public float headerHeightTablet;
    public String headerBGColor;
    public ViewallConfig viewAllConfig;
    public ViewallConfig viewAllButtonConfig;
    public boolean status;
    public HeaderVerticalIcon verticalIcon;
    public GradientConfig gradientConfig;
    private UnderLineConfig underLineConfig;

    public HeaderConfig(Context context, JSONObject parentObject,JSONObject headerObject) {
        // headerObject must not be null, because this first call has no guard. The status defaults
        // to on, so only an explicit "s" other than 1 hides the header.
        status = headerObject.optInt("s",1)==1;
        try {
            // Both heights read the same "h" key and differ only in their fallback: 44 dp for
            // tablet, 40 dp for mobile.
            headerHeightTablet = Helper.dpToPx(context, headerObject.getInt("h"));
        } catch (Exception e) {
            headerHeightTablet = Helper.dpToPx(context, 44);
        }
        try {
            headerHeightMobile = Helper.dpToPx(context, headerObject.getInt("h"));
        } catch (Exception e) {
            headerHeightMobile = Helper.dpToPx(context, 40);
        }

        try {
            // getJSONObject throws for a missing key, so an absent "viewall" leaves this null
            // rather than an empty config.
            viewAllConfig = new ViewallConfig(headerObject.getJSONObject("viewall"), context);
        } catch (Exception e) {
            viewAllConfig = null;
        }

        try {
            viewAllButtonConfig = new ViewallConfig(headerObject.getJSONObject("viewall_footer"), context);
        } catch (Exception e) {
            viewAllButtonConfig = null;
        }

        // This is always constructed, with whatever optJSONObject returns, which is null when "ul"
        // is missing.
        underLineConfig = new UnderLineConfig(context, headerObject.optJSONObject("ul"));

        try {
            // Font sizes stay in raw units without dpToPx. Both read "fs", falling back to 16 for
            // tablet and 14 for mobile.
            headerFontSizeTablet = headerObject.getInt("fs");
        } catch (Exception e) {
            headerFontSizeTablet = 16;
        }

        try {
                headerFontSizeMobile = headerObject.getInt("fs");
        } catch (Exception e) {
            headerFontSizeMobile = 14;
        }

        try {
            // In dark mode the configured "fc" is ignored and the text is white. In light mode a
            // missing "fc" falls back to black.
            if(Helper.getInstance().isDarkModeOn(context)){
                headerFontColor ="#"+ "FFFFFF";
            }else {
                headerFontColor = headerObject.getString("fc");
            }
        } catch (Exception e) {
            if(Helper.getInstance().isDarkModeOn(context)){
                headerFontColor ="#FFFFFF";
            }else {
                headerFontColor = "#000000";
            }
        }
        try {
            // Dark mode forces #121212 as the background whatever "bg" says. In light mode a
            // missing "bg" becomes white.
            if(Helper.getInstance().isDarkModeOn(context)){
                headerBGColor = "#121212";
            }else {
                headerBGColor = headerObject.getString("bg");
            }
        } catch (Exception e) {
            if(Helper.getInstance().isDarkModeOn(context)){
                headerBGColor = "#121212";
            }else {
                headerBGColor = "#FFFFFF";
            }
        }
        try {
            // "m" holds four comma-separated dp integers. If any part fails, all four margins
            // reset to 5 dp.
            String marginString = headerObject.getString("m");
            String[] parts = marginString.split(",");
            margin[0] = Helper.dpToPx(context, Integer.parseInt(parts[0]));
            margin[1] = Helper.dpToPx(context, Integer.parseInt(parts[1]));
            margin[2] = Helper.dpToPx(context, Integer.parseInt(parts[2]));
            margin[3] = Helper.dpToPx(context, Integer.parseInt(parts[3]));
        } catch (Exception e) {
            margin[0] = Helper.dpToPx(context, 5);
            margin[1] = Helper.dpToPx(context, 5);
            margin[2] = Helper.dpToPx(context, 5);
            margin[3] = Helper.dpToPx(context, 5);
        }

        // The header's "g" names an entry in the parent's "gradients" object, so "g":"blue" picks
        // gradients.blue. A null parent leaves gradientConfig null. A missing gradients object or
        // name throws, is caught, and also leaves it null.
        try {  String  gradientString = headerObject.optString("g");
            if (parentObject != null) {
                JSONObject gradiendObject = parentObject.optJSONObject("gradients");
                gradientConfig = new GradientConfig(gradiendObject.getJSONObject(gradientString));}
        }  catch (Exception e) {
            gradientConfig = null;
        }
        // The vertical icon is built from "ver_icon", or from null when that key is missing.
        verticalIcon = new HeaderVerticalIcon(
                headerObject.optJSONObject("ver_icon"));
    }

    public UnderLineConfig getUnderLineConfig() {
        return underLineConfig;
    }

}
