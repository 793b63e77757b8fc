/*
 * Holds localized text for settings, account and navigation labels, read once from a JSON object
 * of label keys. The constructor fills each label through its setter, using optString so that a
 * missing key gives an empty string. A null object sets every label to the empty string instead.
 * So after construction each label is a non-null string until a setter is given null. The getters
 * and setters are plain field access.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import org.json.JSONObject;

public class SettingsLocalization {
    private String selectCategoriesLabel;
    private String selectCategoriesMessageLabel;
    private String systemLabel;
    private String cleanCacheLabel;
    private String clearBookmarksLabel;
    private String clearOfflineDataLabel;
    private String settingsLabel;
    private String chooseLanguageLabel;
    private String notificationsLabel;
    private String showNotificationsLabel;
    private String bookmarkLabel;
    private String feedbackLabel;
    private String sendFeedbackLabel;
    private String shareAppLabel;
    private String rateAppLabel;
    private String moreSettingsLabel;
    private String aboutUsLabel;
    private String contactUsLabel;
    private String privacyLabel;
    private String termsLabel;
    private String epaperLabel;
    private String subscribeCategoryHeaderLabel;
    private String subscribeCategoryDescLabel;
    private String deleteAccountLabel;
    private String loginLabel;
    private String logoutLabel;
    private String myAccountLabel;
    private String profileLabel;
    private String homeLabel;
    private String newsForMeLabel;
    private String myNewsLabel;
    /**
     * The only field without the Label suffix; it is filled from my_Profile and read through
     * getMyProfile.
     */
    private String myProfile;

    public String getMyProfile() {
        return myProfile;
    }

    public void setMyProfile(String myProfile) {
        this.myProfile = myProfile;
    }

    /**
     * The JSON keys are short and often differ from the field names, so the getters below note
     * their keys; keys match exactly, including case.
     */
    public SettingsLocalization(JSONObject localizationObject) {
        if (localizationObject != null) {
            setHomeLabel(localizationObject.optString("home"));
            setNewsForMeLabel(localizationObject.optString("news_for_me"));
            setMyNewsLabel(localizationObject.optString("my_news"));
            setSelectCategoriesLabel(localizationObject.optString("sel_cat"));
            setSelectCategoriesMessageLabel(localizationObject.optString("select_cat_msg"));
            setSystemLabel(localizationObject.optString("system"));
            setCleanCacheLabel(localizationObject.optString("clean_cache"));
            setBookmarkLabel(localizationObject.optString("saved"));
            setClearBookmarksLabel(localizationObject.optString("clear_book"));
            setClearOfflineDataLabel(localizationObject.optString("clear_ofline_data"));
            setChooseLanguageLabel(localizationObject.optString("choose_lan"));
            setNotificationsLabel(localizationObject.optString("notifications"));
            setShowNotificationsLabel(localizationObject.optString("show_noti"));
            setFeedbackLabel(localizationObject.optString("feed"));
            setSendFeedbackLabel(localizationObject.optString("send_feed"));
            setShareAppLabel(localizationObject.optString("share_app"));
            setRateAppLabel(localizationObject.optString("rate_us"));
            setMoreSettingsLabel(localizationObject.optString("more"));
            setAboutUsLabel(localizationObject.optString("about"));
            setContactUsLabel(localizationObject.optString("contact"));
            setSettingsLabel(localizationObject.optString("settings"));
            setPrivacyLabel(localizationObject.optString("privacy"));
            setEpaperLabel(localizationObject.optString("epaper"));
            setTermsLabel(localizationObject.optString("terms"));
            setSubscribeCategoryHeaderLabel(localizationObject.optString("sub_cat"));
            setSubscribeCategoryDescLabel(localizationObject.optString("sub_cat_des"));
            setDeleteAccountLabel(localizationObject.optString("delete_account"));
            setMyAccountLabel(localizationObject.optString("my_account"));
            // This key has a capital P, so an entry spelled my_profile would leave the label
            // empty.
            setMyProfile(localizationObject.optString("my_Profile"));
            setLoginLabel(localizationObject.optString("login"));
            setLogoutLabel(localizationObject.optString("logout"));
            setProfileLabel(localizationObject.optString("profile"));
        } else {
            // Both branches set the same 32 labels, so a new label has to be added to each branch.
            setHomeLabel("");
            setNewsForMeLabel("");
            setMyNewsLabel("");
            setSelectCategoriesLabel("");
            setSelectCategoriesMessageLabel("");
            setSystemLabel("");
            setCleanCacheLabel("");
            setEpaperLabel("");
            setClearBookmarksLabel("");
            setClearOfflineDataLabel("");
            setSettingsLabel("");
            setChooseLanguageLabel("");
            setNotificationsLabel("");
            setShowNotificationsLabel("");
            setFeedbackLabel("");
            setSendFeedbackLabel("");
            setShareAppLabel("");
            setRateAppLabel("");
            setMoreSettingsLabel("");
            setAboutUsLabel("");
            setContactUsLabel("");
            setPrivacyLabel("");
            setTermsLabel("");
            setBookmarkLabel("");
            setSubscribeCategoryHeaderLabel("");
            setSubscribeCategoryDescLabel("");
            setDeleteAccountLabel("");
            setMyAccountLabel("");
            setMyProfile("");
            setLoginLabel("");
            setLogoutLabel("");
            setProfileLabel("");
        }
    }

    /**
     * Text from the home key, or empty when it is missing.
     */
    public String getHomeLabel() {
        return homeLabel;
    }

    public void setHomeLabel(String homeLabel) {
        this.homeLabel = homeLabel;
    }

    /**
     * Text from the news_for_me key.
     */
    public String getNewsForMeLabel() {
        return newsForMeLabel;
    }

    public void setNewsForMeLabel(String newsForMeLabel) {
        this.newsForMeLabel = newsForMeLabel;
    }

    /**
     * Text from the my_news key.
     */
    public String getMyNewsLabel() {
        return myNewsLabel;
    }

    public void setMyNewsLabel(String myNewsLabel) {
        this.myNewsLabel = myNewsLabel;
    }

    /**
     * Text from the profile key, separate from the my_Profile text.
     */
    public String getProfileLabel() {
        return profileLabel;
    }

    public void setProfileLabel(String profileLabel) {
        this.profileLabel = profileLabel;
    }

    /**
     * Text from the my_account key.
     */
    public String getMyAccountLabel() {
        return myAccountLabel;
    }

    public void setMyAccountLabel(String myAccountLabel) {
        this.myAccountLabel = myAccountLabel;
    }

    /**
     * Text from the logout key.
     */
    public String getLogoutLabel() {
        return logoutLabel;
    }

    public void setLogoutLabel(String logoutLabel) {
        this.logoutLabel = logoutLabel;
    }

    /**
     * Text from the login key.
     */
    public String getLoginLabel() {
        return loginLabel;
    }

    public void setLoginLabel(String loginLabel) {
        this.loginLabel = loginLabel;
    }

    /**
     * Text from the delete_account key.
     */
    public String getDeleteAccountLabel() {
        return deleteAccountLabel;
    }

    public void setDeleteAccountLabel(String deleteAccountLabel) {
        this.deleteAccountLabel = deleteAccountLabel;
    }

    /**
     * Text from sub_cat; its companion description comes from sub_cat_des.
     */
    public String getSubscribeCategoryHeaderLabel() {
        return subscribeCategoryHeaderLabel;
    }

    public String getSubscribeCategoryDescLabel() {
        return subscribeCategoryDescLabel;
    }

    public void setSubscribeCategoryHeaderLabel(String subscribeCategoryHeaderLabel) {
        this.subscribeCategoryHeaderLabel = subscribeCategoryHeaderLabel;
    }

    public void setSubscribeCategoryDescLabel(String subscribeCategoryDescLabel) {
        this.subscribeCategoryDescLabel = subscribeCategoryDescLabel;
    }

    public void setEpaperLabel(String epaperLabel) {
        this.epaperLabel = epaperLabel;
    }

    /**
     * Text from the epaper key.
     */
    public String getEpaperLabel() {
        return epaperLabel;
    }

    /**
     * Text from the sel_cat key.
     */
    public String getSelectCategoriesLabel() {
        return selectCategoriesLabel;
    }

    public void setSelectCategoriesLabel(String selectCategoriesLabel) {
        this.selectCategoriesLabel = selectCategoriesLabel;
    }

    /**
     * Text from the select_cat_msg key.
     */
    public String getSelectCategoriesMessageLabel() {
        return selectCategoriesMessageLabel;
    }

    public void setSelectCategoriesMessageLabel(String selectCategoriesMessageLabel) {
        this.selectCategoriesMessageLabel = selectCategoriesMessageLabel;
    }

    /**
     * Text from the system key.
     */
    public String getSystemLabel() {
        return systemLabel;
    }

    public void setSystemLabel(String systemLabel) {
        this.systemLabel = systemLabel;
    }

    /**
     * Text from the clean_cache key.
     */
    public String getCleanCacheLabel() {
        return cleanCacheLabel;
    }

    public void setCleanCacheLabel(String cleanCacheLabel) {
        this.cleanCacheLabel = cleanCacheLabel;
    }

    /**
     * Text from the clear_book key.
     */
    public String getClearBookmarksLabel() {
        return clearBookmarksLabel;
    }

    public void setClearBookmarksLabel(String clearBookmarksLabel) {
        this.clearBookmarksLabel = clearBookmarksLabel;
    }

    /**
     * Text from the clear_ofline_data key, spelled exactly that way in the JSON.
     */
    public String getClearOfflineDataLabel() {
        return clearOfflineDataLabel;
    }

    public void setClearOfflineDataLabel(String clearOfflineDataLabel) {
        this.clearOfflineDataLabel = clearOfflineDataLabel;
    }

    /**
     * Text from the settings key.
     */
    public String getSettingsLabel() {
        return settingsLabel;
    }

    public void setSettingsLabel(String settingsLabel) {
        this.settingsLabel = settingsLabel;
    }

    /**
     * Text from the choose_lan key.
     */
    public String getChooseLanguageLabel() {
        return chooseLanguageLabel;
    }

    public void setChooseLanguageLabel(String chooseLanguageLabel) {
        this.chooseLanguageLabel = chooseLanguageLabel;
    }

    /**
     * Text from the notifications key.
     */
    public String getNotificationsLabel() {
        return notificationsLabel;
    }

    public void setNotificationsLabel(String notificationsLabel) {
        this.notificationsLabel = notificationsLabel;
    }

    /**
     * Text from the show_noti key.
     */
    public String getShowNotificationsLabel() {
        return showNotificationsLabel;
    }

    public void setShowNotificationsLabel(String showNotificationsLabel) {
        this.showNotificationsLabel = showNotificationsLabel;
    }

    /**
     * Filled from the saved key, not from a key named after bookmarks.
     */
    public String getBookmarkLabel() {
        return bookmarkLabel;
    }

    public void setBookmarkLabel(String bookmarkLabel) {
        this.bookmarkLabel = bookmarkLabel;
    }

    /**
     * Text from the feed key.
     */
    public String getFeedbackLabel() {
        return feedbackLabel;
    }

    public void setFeedbackLabel(String feedbackLabel) {
        this.feedbackLabel = feedbackLabel;
    }

    /**
     * Text from the send_feed key.
     */
    public String getSendFeedbackLabel() {
        return sendFeedbackLabel;
    }

    public void setSendFeedbackLabel(String sendFeedbackLabel) {
        this.sendFeedbackLabel = sendFeedbackLabel;
    }

    /**
     * Text from the share_app key.
     */
    public String getShareAppLabel() {
        return shareAppLabel;
    }

    public void setShareAppLabel(String shareAppLabel) {
        this.shareAppLabel = shareAppLabel;
    }

    /**
     * Text from the rate_us key.
     */
    public String getRateAppLabel() {
        return rateAppLabel;
    }

    public void setRateAppLabel(String rateAppLabel) {
        this.rateAppLabel = rateAppLabel;
    }

    /**
     * Text from the more key.
     */
    public String getMoreSettingsLabel() {
        return moreSettingsLabel;
    }

    public void setMoreSettingsLabel(String moreSettingsLabel) {
        this.moreSettingsLabel = moreSettingsLabel;
    }

    /**
     * Text from the about key.
     */
    public String getAboutUsLabel() {
        return aboutUsLabel;
    }

    public void setAboutUsLabel(String aboutUsLabel) {
        this.aboutUsLabel = aboutUsLabel;
    }

    /**
     * Text from the contact key.
     */
    public String getContactUsLabel() {
        return contactUsLabel;
    }

    public void setContactUsLabel(String contactUsLabel) {
        this.contactUsLabel = contactUsLabel;
    }

    /**
     * Text from the privacy key.
     */
    public String getPrivacyLabel() {
        return privacyLabel;
    }

    public void setPrivacyLabel(String privacyLabel) {
        this.privacyLabel = privacyLabel;
    }

    /**
     * Text from the terms key, or empty when the object was null or lacked it.
     */
    public String getTermsLabel() {
        return termsLabel;
    }

    public void setTermsLabel(String termsLabel) {
        this.termsLabel = termsLabel;
    }
}
