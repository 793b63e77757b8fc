/*
 * Reads a breaking-news strip's name, colours, font sizes, shimmer colour, height and slide
 * interval from JSON into public fields.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class BreakingNewsConfig {
    public String name = "";
    /**
     * Stays 6 only when no JSON is given; with JSON it takes "animation_interval", which optInt
     * turns into 0 when absent.
     */
    public int slideDuration = 6;
    public String nameBackColor;
    public String nameFontColor;
    public int nameFontSize;
    public String messageBackColor;
    public String messageFontColor;
    public String shimmerColor;
    public float height;
    public int messageFontSize;

    public BreakingNewsConfig(Context mCntx, JSONObject videoJsonObj) {
        // With null JSON the name stays empty, the colours stay null, and the sizes and height
        // stay 0.
        if (videoJsonObj != null) {
            name = videoJsonObj.optString("name");
            nameBackColor = videoJsonObj.optString("n_bc");
            nameFontColor = videoJsonObj.optString("n_fc");
            nameFontSize = videoJsonObj.optInt("n_fs");
            messageBackColor = videoJsonObj.optString("m_bc");
            messageFontColor = videoJsonObj.optString("m_fc");
            messageFontSize = videoJsonObj.optInt("m_fs");
            shimmerColor = videoJsonObj.optString("sh_c");
            // Helper.pxToDp converts the raw "h" value using the context, and a missing "h" passes
            // 0.
            height = Helper.pxToDp(mCntx,videoJsonObj.optInt("h"));
            slideDuration = videoJsonObj.optInt("animation_interval");
        }
    }


}
