/*
 * Reads Taboola recommendation settings from JSON: enable and scroll flags through
 * Helper.isFlagEnabled, plus publisher id, design, placement and mode strings.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class TaboolaConfig {
    public boolean isTaboolaEnabled;
    public boolean isScrollEnabled;
    public String design;
    public String publisherId;
    public String mode;
    public String appkey;
    public int postCount;
    public String placement;

    /**
     * Each key is read in its own try, so one bad key leaves the others intact. A failing flag
     * becomes false and a failing string becomes "". A null item makes every getString throw, so
     * all four strings end up empty.
     */
    public TaboolaConfig(JSONObject item) {
        try {
            isTaboolaEnabled = Helper.isFlagEnabled(item, "s");
        } catch (Exception e) {
            isTaboolaEnabled = false;
        }

        try {
            isScrollEnabled = Helper.isFlagEnabled(item, "is_scroll");
        } catch (Exception e) {
            isScrollEnabled = false;
        }

        try {
            publisherId = item.getString("pid");
        } catch (Exception e) {
            publisherId = "";
        } try {
            design = item.getString("design");
        } catch (Exception e) {
            design = "";
        } try {
            placement = item.getString("placement");
        } catch (Exception e) {
            placement = "";
        } try {
            mode = item.getString("mode");
        } catch (Exception e) {
            mode = "";
        }

    }


}
