/*
 * Holds single sign-on settings read from one JSON object: integer 1/0 flags, source, app name,
 * tag line, logo, an auth key and per-provider login configs. When the object is null nothing is
 * assigned. The flags then stay false and the tag line stays empty, while the other strings and
 * all configs stay null.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import com.ralvotor.whitelabel.entity.FacebookLoginConfig;
import com.ralvotor.whitelabel.entity.FormLoginConfig;
import com.ralvotor.whitelabel.entity.GoogleLoginConfig;

import org.json.JSONObject;

public class SsoLogin {
    private boolean isSsoEnable;
    private String ssoSource;
    private String appNameValue;
    private String tagLine = "";
    private String appLogo;
    private boolean loginWithOtp  = false;
    private boolean isTrackVolumeReadAfterLogin;

    private GoogleLoginConfig googleConfig;
    private FacebookLoginConfig facebookConfig;
    private FormLoginConfig formConfig;

    private FormProfileConfig formProfileConfig;

    private boolean isRalvotorAccount;
    private boolean shouldHitApi;
    public String authLoginKey;
    public boolean removeLogoutApi = false;

    public String getAppLogo() {
        return appLogo;
    }

    public String getAppNameValue() {
        return appNameValue;
    }

    public FacebookLoginConfig getFacebookConfig() {
        return facebookConfig;
    }

    public FormLoginConfig getFormConfig() {
        return formConfig;
    }

    public FormProfileConfig getFormProfileConfig() {
        return formProfileConfig;
    }

    public GoogleLoginConfig getGoogleConfig() {
        return googleConfig;
    }

    public String getSsoSource() {
        return ssoSource;
    }

    public String getTagLine() {
        return tagLine;
    }

    public boolean isLoginWithOtp() {
        return loginWithOtp;
    }

    public boolean isRalvotorAccount() {
        return isRalvotorAccount;
    }

    public boolean isShouldHitApi() {
        return shouldHitApi;
    }

    public boolean isSsoEnable() {
        return isSsoEnable;
    }

    public SsoLogin(JSONObject sso_login) {

        if (sso_login != null) {
            // Each flag is true only when its key holds 1; a missing key reads as 0.
            this.isSsoEnable = sso_login.optInt("s") == 1;
            // authKey and appLogo name an explicit empty default, while src, app_nane and tag rely
            // on optString's own empty default.
            this.authLoginKey = sso_login.optString("authKey", "");
            this.removeLogoutApi = sso_login.optInt("removeLogoutApi",0) == 1;
            this.isRalvotorAccount = sso_login.optInt("is_ralvotor") == 1;
            this.isTrackVolumeReadAfterLogin = sso_login.optInt("is_track_volume_after_login") == 1;
            this.shouldHitApi = sso_login.optInt("hit_api") == 1;
            this.ssoSource = sso_login.optString("src");
            // Read from the key app_nane exactly as spelled; no app_name key is read.
            this.appNameValue = sso_login.optString("app_nane");
            this.tagLine = sso_login.optString("tag");
            this.loginWithOtp = sso_login.optInt("loginWithOtp") == 1;
            this.appLogo = sso_login.optString("appLogo", "");

            // A non-null sso_login with no "acnts" object makes acnts null, and the account
            // configs then stay null.
            JSONObject acnts = sso_login.optJSONObject("acnts");
            if (acnts != null) {
                // Each provider gets its sub-object, or null when that key is absent; what a null
                // means is left to that config's constructor.
                googleConfig = new GoogleLoginConfig(acnts.optJSONObject("google"));
                facebookConfig = new FacebookLoginConfig(acnts.optJSONObject("facebook"));
                formConfig = new FormLoginConfig(acnts.optJSONObject("form_signup"));
                formProfileConfig = new FormProfileConfig(acnts.optJSONObject("form_profile"));
            }

        }

    }

    public boolean isTrackVolumeReadAfterLogin() {
        return isTrackVolumeReadAfterLogin;
    }

    /**
     * The only setter; apart from this flag, only the public authLoginKey and removeLogoutApi can
     * change after parsing.
     */
    public void setTrackVolumeReadAfterLogin(boolean trackVolumeReadAfterLogin) {
        isTrackVolumeReadAfterLogin = trackVolumeReadAfterLogin;
    }
}
