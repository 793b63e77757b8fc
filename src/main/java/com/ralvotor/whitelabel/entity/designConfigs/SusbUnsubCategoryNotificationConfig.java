/*
 * Holds the settings for category notification subscriptions: an enabled flag that is true only
 * when s is 1, and heading and subheading texts with NameConstant fallbacks. A null item leaves
 * the flag false and both texts null.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.entity.NameConstant;

import org.json.JSONObject;

public class SusbUnsubCategoryNotificationConfig {
    private boolean isEnable;
    private String headTitle;
    private String subHeading;
    public SusbUnsubCategoryNotificationConfig(JSONObject item) {
        if (item != null) {
            isEnable = item.optInt("s") == 1;
            headTitle = item.optString("head_title", NameConstant.MANAGE_NOTIFICATIONS);
            subHeading = item.optString("des_title", NameConstant.MANAGE_NOTIFICATIONS_SUB);

        }
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public String getSubHeading() {
        return subHeading;
    }
}
