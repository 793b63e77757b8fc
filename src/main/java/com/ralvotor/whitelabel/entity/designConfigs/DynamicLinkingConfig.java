/*
 * Holds dynamic-link settings from one JSON object: an enabled flag, a domain prefix, an iOS
 * bundle, a short-link flag and an App Store id. A null object leaves the flags false and the
 * strings null. Otherwise, missing strings become "".
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class DynamicLinkingConfig {

    private boolean status;
    private String domainPreFix;
    private String iosBundle;
    private boolean isShortLink;

    private String appStoreId;

    public String getAppStoreId() {
        return appStoreId;
    }

    public void setAppStoreId(String appStoreId) {
        this.appStoreId = appStoreId;
    }

    public DynamicLinkingConfig(JSONObject configJsonObj) {

        if (configJsonObj != null) {
            // Both flags are true only for the value 1; absent keys read as 0 and so give false.
            setStatus(configJsonObj.optInt("s") == 1 ? true : false);
            setDomainPreFix(configJsonObj.optString("domain_prefix"));
            setIosBundle(configJsonObj.optString("ios_bundle"));
            setShortLink(configJsonObj.optInt("is_short_link") == 1 ? true : false);

            setAppStoreId(configJsonObj.optString("appstore_id",""));
        }
    }

    public boolean isShortLink() {
        return isShortLink;
    }

    public void setShortLink(boolean shortLink) {
        isShortLink = shortLink;
    }

    public void setIosBundle(String iosBundle) {
        this.iosBundle = iosBundle;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setDomainPreFix(String domainPreFix) {
        this.domainPreFix = domainPreFix;
    }

    public boolean isStatus() {
        return status;
    }

    public String getIosBundle() {
        return iosBundle;
    }

    public String getDomainPreFix() {
        return domainPreFix;
    }
}
