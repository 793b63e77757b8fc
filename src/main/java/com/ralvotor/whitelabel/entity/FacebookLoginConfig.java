/*
 * Holds the Facebook login setup read from JSON: an enabled flag, the app id and client token, a
 * button label and an email-mandatory message.
 */
package com.ralvotor.whitelabel.entity;

import org.json.JSONObject;

public class FacebookLoginConfig {
    private boolean status;
    private String facebookClientId;
    private String facebookClientToken;
    private String emailMandatoryMsg;
    private String label;

    public FacebookLoginConfig(JSONObject facebookObj) {
        if (facebookObj != null) {
            // Login is enabled only when "s" is exactly 1; the other keys read as empty strings
            // when absent, so after construction no getter returns null.
            setStatus(facebookObj.optInt("s") == 1);
            setFacebookClientId(facebookObj.optString("f_app_id"));
            setFacebookClientToken(facebookObj.optString("f_client_token"));
            setLabel(facebookObj.optString("b_label"));
            setEmailMandatoryMsg(facebookObj.optString("email_msg"));
        } else {
            // A null object yields a disabled config with every string empty, the same result a
            // present but empty object gives.
            setStatus(false);
            setFacebookClientId("");
            setLabel("");
            setFacebookClientToken("");
            setEmailMandatoryMsg("");
        }
    }

    public String getEmailMandatoryMsg() {
        return emailMandatoryMsg;
    }

    public String getFacebookClientId() {
        return facebookClientId;
    }

    public String getFacebookClientToken() {
        return facebookClientToken;
    }

    public String getLabel() {
        return label;
    }

    public boolean isStatus() {
        return status;
    }

    public void setEmailMandatoryMsg(String emailMandatoryMsg) {
        this.emailMandatoryMsg = emailMandatoryMsg;
    }

    public void setFacebookClientId(String facebookClientId) {
        this.facebookClientId = facebookClientId;
    }

    public void setFacebookClientToken(String facebookClientToken) {
        this.facebookClientToken = facebookClientToken;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
