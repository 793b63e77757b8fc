/*
 * Parses the settings for requiring login before reading: an on/off status, signup visibility,
 * login label, tag and nick values, plus nested custom form and skip-login configs. A null object
 * takes a fixed fallback path instead of the JSON defaults.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class ReadAfterLoginConfig {

    private boolean status;

    private String nick;
    private String tagKey;
    private String tagType;
    private String loginLabel;

    public SkipLoginConfig skipLoginConfig;
    private String titlesCanNotSkip;

    private boolean showRalvoTorSignupStatus;

    /**
     * Integer flags count as true only when equal to 1, and a missing one reads as 0.
     */
    public ReadAfterLoginConfig(JSONObject jsonObject) {
        if(jsonObject!=null){
            setStatus(jsonObject.optInt("s")==1);
            setShowRalvoTorSignupStatus(jsonObject.optInt("show_rw_signup")==1);
            // The nested config receives null when "cus_forum" is absent or not an object.
            customFormConfig = new CustomFormConfig(jsonObject.optJSONObject("cus_forum"));
            setNick(jsonObject.optString("nick"));
            setTagKey(jsonObject.optString("tag_key"));
            setTagType(jsonObject.optString("tag_type"));
            // A missing or null "login_label" gives the shelf text.
            if(!jsonObject.isNull("login_label")){
                setLoginLabel(jsonObject.optString("login_label"));
            }else {
                setLoginLabel("Login to access your shelf");
            }

            // Likewise gets null when "can_skip" is missing, which makes SkipLoginConfig use its
            // "#000000", size 14 fallback.
            skipLoginConfig = new SkipLoginConfig(jsonObject.optJSONObject("can_skip"));
            setTitlesCanNotSkip(jsonObject.optString("titles_can_not_skip"));
        }else {
            setStatus(false);
            setShowRalvoTorSignupStatus(true);
            setLoginLabel("Login to access your shelf");
            // An empty object, not null, is passed, so SkipLoginConfig takes its JSON branch and
            // ends with status false, text color "" and text size 0 rather than "#000000" and 14.
            skipLoginConfig = new SkipLoginConfig(new JSONObject());
        }

    }

    public CustomFormConfig customFormConfig;

    public CustomFormConfig getCustomFormConfig() {
        return customFormConfig;
    }

    public String getLoginLabel() {
        return loginLabel;
    }

    public String getNick() {
        return nick;
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getTagType() {
        return tagType;
    }

    public String getTitlesCanNotSkip() {
        return titlesCanNotSkip;
    }

    public boolean isShowRalvoTorSignupStatus() {
        return showRalvoTorSignupStatus;
    }

    public boolean isStatus() {
        return status;
    }

    public void setCustomFormConfig(CustomFormConfig customFormConfig) {
        this.customFormConfig = customFormConfig;
    }

    public void setLoginLabel(String loginLabel) {
        this.loginLabel = loginLabel;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setShowRalvoTorSignupStatus(boolean showRalvoTorSignupStatus) {
        this.showRalvoTorSignupStatus = showRalvoTorSignupStatus;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public void setTitlesCanNotSkip(String titlesCanNotSkip) {
        this.titlesCanNotSkip = titlesCanNotSkip;
    }
}
