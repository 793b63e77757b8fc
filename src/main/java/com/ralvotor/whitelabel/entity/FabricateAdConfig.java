/*
 * Reads an ad-injection setting from JSON: an enabled flag, an ad unit id, how many ads to show,
 * and a width and height parsed from one size string. The unit id, count and size are read only
 * when the flag is on. Otherwise the defaults remain: an empty unit id, a count of 5 and an empty
 * width and height.
 */
package com.ralvotor.whitelabel.entity;

import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class FabricateAdConfig {
    private boolean fabricateAdsEnabled;
    private int fabricateAdsCount;
    private String fabricateAdUnitID;
    private String height = "";
    private String width = "";

    public FabricateAdConfig(JSONObject fabricateAdsSetObj) {
        fabricateAdUnitID = "";
        fabricateAdsCount = 5;

        if (fabricateAdsSetObj != null) {
            // Only an "s" equal to 1 enables ads; a null object skips this whole block and leaves
            // the primitive flag false.
            if (fabricateAdsSetObj.optInt("s") == 1) {

                try {
                    setFabricateAdsEnabled(true);
                } catch (Exception e) {
                    setFabricateAdsEnabled(false);
                }

            } else {
                setFabricateAdsEnabled(false);
            }


            if (getFabricateAdsEnabled()) {
                try {
                    setFabricateAdUnitID(fabricateAdsSetObj.optString("adunit"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Falls back to 5 when "count" is missing or not numeric.
                    setFabricateAdsCount(fabricateAdsSetObj.optInt("count", 5));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Size is read as "width,height". "320,50" gives width 320 and height 50, while
                // "320" alone has no second entry, so get(1) throws and height keeps 250.
                String size = fabricateAdsSetObj.optString("size");
                // When Helper.isNonEmpty rejects size, parsing is skipped, so width and height
                // stay empty strings rather than taking 300 and 250.
                if (Helper.isNonEmpty(size)) {
                    List<String> sizeList = Arrays.asList(size.split(","));
                    String h = "250";
                    try {
                        h = sizeList.get(1);
                    } catch (Exception e) {
                    }
                    setHeight(h);
                    String w = "300";
                    try {
                        w = sizeList.get(0);
                    } catch (Exception e) {
                    }
                    setWidth(w);
                }
            }
        }
    }


    public String getFabricateAdUnitID() {
        return fabricateAdUnitID;
    }

    public int getFabricateAdsCount() {
        return fabricateAdsCount;
    }

    public Boolean getFabricateAdsEnabled() {
        return fabricateAdsEnabled;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public void setFabricateAdUnitID(String fabricateAdUnitID) {
        this.fabricateAdUnitID = fabricateAdUnitID;
    }

    public void setFabricateAdsCount(int fabricateAdsCount) {
        this.fabricateAdsCount = fabricateAdsCount;
    }

    public void setFabricateAdsEnabled(Boolean fabricateAdsEnabled) {
        this.fabricateAdsEnabled = fabricateAdsEnabled;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
