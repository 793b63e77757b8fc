/*
 * Reads web-series paywall settings: a page background, a list of paid category ids, and a
 * "paidView" block. That block holds title texts, colour and size under "t", and button texts,
 * colours, purchase link and a native-open flag under "b". Each paidView field is read in its own
 * try, so a missing "t" or "b" object makes only its own fields fall back to "" or a default. A
 * null jsonObject leaves the list empty and the other fields null, false or 0; a missing
 * "paidView" does the same for its fields.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSeriesConfig {
    /**
     * Created at field initialisation, so this list is never null; entries keep array order and
     * duplicates are kept.
     */
    public ArrayList<String> paidCategories = new ArrayList<>();

    public String bgColor;
    public String paidViewBg;
    public String loginTitle;
    public String purchaseTitle;
    public String loginTitleFontColor;
    public float loginTitleFontSize;
    public String loginButtonTitle;
    public String purchaseButtonTitle;
    public String loginButtonFontColor;
    public String loginButtonbg;
    public String purchaseLink;
    public boolean isNativeLinkOpen;

    public WebSeriesConfig(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            bgColor = jsonObject.optString("bg", "#ffffff");
            JSONArray paidCats = jsonObject.optJSONArray("paidCats");
            if (paidCats != null) {
                for (int i = 0; i < paidCats.length(); i++) {
                    try {
                        // getString coerces numbers, so 12 is stored as "12"; an unreadable entry
                        // is logged and skipped, and the entries after it are still added.
                        paidCategories.add(paidCats.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            JSONObject paidView = jsonObject.optJSONObject("paidView");
            if (paidView != null) {
                // optString gives "" rather than null when "bg" is missing.
                paidViewBg = paidView.optString("bg");
                try {
                    // If "t" is absent, optJSONObject returns null and the chained call throws a
                    // NullPointerException, which is caught here to give "".
                    loginTitle = paidView.optJSONObject("t").optString("lt");
                } catch (Exception e) {
                    loginTitle = "";
                    e.printStackTrace();
                }
                try {
                    purchaseTitle = paidView.optJSONObject("t").optString("pt");
                } catch (Exception e) {
                    purchaseTitle = "";
                    e.printStackTrace();
                }
                try {
                    loginTitleFontColor = paidView.optJSONObject("t").optString("fc");
                } catch (Exception e) {
                    loginTitleFontColor = "";
                    e.printStackTrace();
                }
                try {
                    // The size is 16 when "fs" is missing or when "t" itself is missing; optInt
                    // truncates 14.5 to 14 before it is stored as a float.
                    loginTitleFontSize = paidView.optJSONObject("t").optInt("fs", 16);

                } catch (Exception e) {
                    loginTitleFontSize = 16;
                    e.printStackTrace();
                }
                try {
                    // The button fields follow the same pattern under "b": a missing "b" makes
                    // each of them fall back to "" individually.
                    loginButtonTitle = paidView.optJSONObject("b").optString("lt");
                } catch (Exception e) {
                    loginButtonTitle = "";
                    e.printStackTrace();
                }
                try {
                    purchaseButtonTitle = paidView.optJSONObject("b").optString("pt");
                } catch (Exception e) {
                    purchaseButtonTitle = "";
                    e.printStackTrace();
                }
                try {
                    loginButtonFontColor = paidView.optJSONObject("b").optString("fc");
                } catch (Exception e) {
                    loginButtonFontColor = "";
                    e.printStackTrace();
                }
                try {
                    loginButtonbg = paidView.optJSONObject("b").optString("bg");
                } catch (Exception e) {
                    loginButtonbg = "";
                    e.printStackTrace();
                }
                try {
                    purchaseLink = paidView.optJSONObject("b").optString("p_link");
                } catch (Exception e) {
                    purchaseLink = "";
                    e.printStackTrace();
                }
                try {
                    // Missing "p_link_native", a non-numeric value, or a missing "b" all give
                    // true; only an explicit number other than 1, such as 0, gives false.
                    if (paidView.optJSONObject("b").optInt("p_link_native", 1) == 1) {
                        isNativeLinkOpen = true;
                    } else {
                        isNativeLinkOpen = false;
                    }

                } catch (Exception e) {
                    isNativeLinkOpen = true;
                    e.printStackTrace();
                }

            }
        }
    }
}
