/*
 * Builds the app's whole design model from one designConfig object. That covers background
 * colours, menu, toolbar, home, news-for-me and multi-category home settings, and the news, video,
 * audio, photo and review section configs. It also covers other-category, story detail, fonts, app
 * upgrade and web series settings, plus an optional SSO login block. Each part is built in its own
 * try, so a missing or bad block yields null for that part rather than failing the rest.
 * toolbarConfig and the two colours fall back to defaults instead, so callers must null-check most
 * other fields.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;

import org.json.JSONObject;

public class Design {

    public String appBackgroundColor, recylerViewBackgroundColor;

    public MenuConfig menuConfig;

    public HomeConfig homeConfig;

    private NewsForMeConfig newsForMeConfig;
    private MultipleHomeCategoryConfig multipleHomeCategoryConfig;
    public ToolbarConfig toolbarConfig;
    public SectionConfig newsCategoryConfig, videoConfig, audioConfig, photoConfig, reviewConfig;
    public FontConfig otherFontConfig;
    public WebSeriesConfig webSeriesConfig;

    public OtherCategoryConfig otherCategoryConfig;
    public StoryDetailTheme storyDetailTheme;
    public AppUpgradeConfig appUpgradeConfig;

    public boolean isHomeScreenEditable =false;

    private SsoLogin ssoLogin = null;


    public Design(Context mContext, JSONObject designConfig, JSONObject headersObj) {
        // In dark mode the background is "#121212" whatever "bg" says. Otherwise a missing "bg"
        // gives "#FFFFFF".
        try {
            if(Helper.getInstance().isDarkModeOn(mContext))
                appBackgroundColor = "#121212";
            else
                appBackgroundColor = designConfig.getString("bg");

        } catch (Exception e) {
            if(Helper.getInstance().isDarkModeOn(mContext))
            appBackgroundColor = "#121212";
            else
                appBackgroundColor = "#FFFFFF";

        }


        // The list background has no dark-mode branch and defaults to "#FFFFFF" when "rv_bg" is
        // missing.
        try {
            recylerViewBackgroundColor = designConfig.getString("rv_bg");

        } catch (Exception e) {
            recylerViewBackgroundColor = "#FFFFFF";

        }


        try {
            menuConfig = new MenuConfig(mContext, designConfig);
        } catch (Exception e) {
            menuConfig = null;
        }


        // On failure the toolbar config is built from an empty JSON object instead of being left
        // null.
        try {
            toolbarConfig = new ToolbarConfig(designConfig);

        } catch (Exception e) {
            toolbarConfig = new ToolbarConfig(new JSONObject());

        }

        try {
            homeConfig = new HomeConfig(mContext, designConfig, headersObj);
        } catch (Exception e) {
            homeConfig = null;
        }
        try {
            newsForMeConfig = new NewsForMeConfig(mContext, designConfig);
        } catch (Exception e) {
            newsForMeConfig = null;
        }
        try {
            multipleHomeCategoryConfig = new MultipleHomeCategoryConfig(mContext, designConfig);
        } catch (Exception e) {
            multipleHomeCategoryConfig = null;
        }

        // All five section configs read the shared "resources" object with getJSONObject. A config
        // without "resources" therefore leaves the news, video, audio, photo and review configs
        // all null.
        try {
            newsCategoryConfig = new SectionConfig(mContext, designConfig.getJSONObject("news"), designConfig.getJSONObject("resources"), null);
        } catch (Exception e) {
            newsCategoryConfig = null;
        }
        try {
            videoConfig = new SectionConfig(mContext, designConfig.getJSONObject("videos"), designConfig.getJSONObject("resources"), null);
        } catch (Exception e) {
            videoConfig = null;
        }

        try {
            // audioConfig is built from the "audio" block; a config without one keeps the "videos"
            // block, the same one videoConfig uses.
            audioConfig = new SectionConfig(mContext, designConfig.has("audio") ? designConfig.getJSONObject("audio") : designConfig.getJSONObject("videos"), designConfig.getJSONObject("resources"), null);
        } catch (Exception e) {
            audioConfig = null;
        }

        try {
            photoConfig = new SectionConfig(mContext, designConfig.getJSONObject("photos"), designConfig.getJSONObject("resources"), null);
        } catch (Exception e) {
            photoConfig = null;
        }

        try {
            reviewConfig = new SectionConfig(mContext, designConfig.getJSONObject("review"), designConfig.getJSONObject("resources"), null);
        } catch (Exception e) {
            reviewConfig = null;
        }

        try {
            otherCategoryConfig = new OtherCategoryConfig(mContext, designConfig.getJSONObject("othercategory"), designConfig.getJSONObject("resources"));
        } catch (Exception e) {
            otherCategoryConfig = null;
        }

        try {
            storyDetailTheme = new StoryDetailTheme(mContext, designConfig.getJSONObject("storydetail"));
        } catch (Exception e) {
            storyDetailTheme = null;
        }


        // && binds tighter than ||, so this reads as (premium config present and asking for login)
        // or ePaperLogin equal to 1. When neither holds, ssoLogin stays null. Unlike the other
        // steps, this one has no try.
        if (AppConfiguration.getInstance(mContext).getPremiumFeaturesConfig() != null
                && AppConfiguration.getInstance(mContext).getPremiumFeaturesConfig().isShouldShowLogin()
                || AppConfiguration.getInstance(mContext).platFormConfig.ePaperLogin  == 1) {
            // optJSONObject passes null to SsoLogin when "login" is absent.
            ssoLogin = new SsoLogin(designConfig.optJSONObject("login"));
        }

        try{
            // A missing "resources" makes optJSONObject return null, and the chained call on it
            // throws. That is caught and leaves otherFontConfig null.
            otherFontConfig = new FontConfig(mContext, designConfig.optJSONObject("resources").optJSONObject("fonts"));
        }catch (Exception e){
            otherFontConfig = null;
        }
        try{
            appUpgradeConfig = new AppUpgradeConfig(mContext, designConfig.optJSONObject("appupgrade"));
        }catch (Exception e){
            appUpgradeConfig = null;
        }

        try{
            webSeriesConfig = new WebSeriesConfig(mContext, designConfig.optJSONObject("webseries"));
        }catch (Exception e){
            webSeriesConfig = null;
        }
    }

    public MultipleHomeCategoryConfig getMultipleHomeCategoryConfig() {
        return multipleHomeCategoryConfig;
    }

    public NewsForMeConfig getNewsForMeConfig() {
        return newsForMeConfig;
    }

    public SsoLogin getSsoLogin() {
        return ssoLogin;
    }
    public void setMultipleHomeCategoryConfig(MultipleHomeCategoryConfig multipleHomeCategoryConfig) {
        this.multipleHomeCategoryConfig = multipleHomeCategoryConfig;
    }
}
