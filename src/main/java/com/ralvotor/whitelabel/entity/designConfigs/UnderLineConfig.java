/*
 * Reads an underline style from JSON: an on/off flag, a colour with a grey default, and four
 * margins given in dp as a comma-separated string and converted to pixels. With a null jsonObject
 * the status stays false, the colour null and every margin 0.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class UnderLineConfig {


    private boolean status;
    private String underLineColor;
    /**
     * Always four entries; they stay 0 unless "m" splits into at least four parts or parsing
     * fails.
     */
    private float[] margin = new float[4];

    public UnderLineConfig(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            status = jsonObject.optInt("s") == 1;
            underLineColor = jsonObject.optString("bg", "#cccccc");
            try {
                String[] marginStr = new String[0];
                if (Helper.isNonEmpty(jsonObject.optString("m"))) {
                    marginStr = jsonObject.optString("m").split(",");
                }
                // Fewer than four parts leaves all margins at 0, and parts after the fourth are
                // ignored; "2,4,2,4" gives dpToPx of 2, 4, 2 and 4.
                if (marginStr.length >= 4) {
                    margin[0] = Helper.dpToPx(context, Integer.parseInt(marginStr[0]));
                    margin[1] = Helper.dpToPx(context, Integer.parseInt(marginStr[1]));
                    margin[2] = Helper.dpToPx(context, Integer.parseInt(marginStr[2]));
                    margin[3] = Helper.dpToPx(context, Integer.parseInt(marginStr[3]));
                }
            } catch (Exception e) {

                // Any bad part sets all four margins to 5 dp, overwriting values already set. For
                // example, "5,a,5,5" and "2, 4,2,4" both end up here, because parseInt rejects "a"
                // and the leading space in " 4".
                margin[0] = Helper.dpToPx(context, 5);
                margin[1] = Helper.dpToPx(context, 5);
                margin[2] = Helper.dpToPx(context, 5);
                margin[3] = Helper.dpToPx(context, 5);
            }
        }
    }

    public float[] getMargin() {
        return margin;
    }

    public String getUnderLineColor() {
        return underLineColor;
    }

    public boolean isStatus() {
        return status;
    }

}
