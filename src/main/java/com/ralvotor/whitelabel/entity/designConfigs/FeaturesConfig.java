/*
 * Turns the app's feature JSON into flags and sub-config objects that the rest of the app reads
 * through public fields and getters. Most keys are read in their own try block with a fallback, so
 * one malformed section leaves the others loaded. The push-notification branch also writes into
 * AppSettings and the AppConfiguration singleton, and two package-name checks override JSON values
 * for specific builds. When the JSON is null, only the field initializers apply.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.AppSubscriptionConfig;
import com.ralvotor.whitelabel.entity.CustomTitles;
import com.ralvotor.whitelabel.entity.FeedAnnouncement;
import com.ralvotor.whitelabel.entity.Localization;
import com.ralvotor.whitelabel.entity.LocalizationConfig;
import com.ralvotor.whitelabel.entity.ReadAfterLoginConfig;
import com.ralvotor.whitelabel.entity.ReportSpamConfig;
import com.ralvotor.whitelabel.entity.WebEngageConf;
import com.ralvotor.whitelabel.other.helper.Helper;

import logging.AppLog;
import settings.AppSettings;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeaturesConfig {


    /**
     * These private flags are set only through their setters, which the constructor calls first.
     */
    private boolean settingsIconFromRes;
    private boolean menuIconFromRes;
    private boolean menuHomeIcon;
    private boolean isDarkThemeEnable;


    /**
     * These initial values are what callers see when the constructor receives null JSON; otherwise
     * the constructor overwrites each of them.
     */
    public boolean isRecentStoriesEnabled = false, RWBrandingEnabled = true, isDarkEnable = false;
    public boolean isReadStoryFeatureEnabled = false, isReadStoryUiFaded = false;
    public boolean isWebStoryLinkOpen = false;

    private CustomTitles customTitles;

    public boolean isBreakingNewsEnabled = false, isDeleteAccount = false, hideStoryTitleFromShareText = false,
            isCustomSharedEnabled = false, isWidgetEnabled = false;
    private DynamicLinkingConfig dynamicLinkingConfig;
    /**
     * The true defaults here (for example isShortNewsTour, isSearchRecency, isSavedArticle) are
     * matched by the optInt fallbacks and catches below, except isHideToolbar, whose optInt
     * fallback is 0.
     */
    public boolean isSearchEnabled = false,isAuthorsEnabled = false,isEditGuidDeep = false,isShortNewsApp = false, isShortNewsTour = true,
                    isVoiceSearch = false,isSearchRecency = true,isMultiGallery = false, isPinPost = false, isChromeCast = false,
                    isSingleClickLanguage = false,isStoryDetails = true, isHideToolbar = true,isSavedArticle = true,
                    isShortNewsCategorySwipe = true;

    private boolean isCarouselCardsInSearchScreen;

    public JSONArray highLightCat = null;
    private AnnouncementBanner announcementBanner;
    public boolean isRecurring;
    public boolean submitPPId;
    public boolean buyRecent;
    public boolean titleWordCrop;
    private PaymentOptions paymentOptions;
    private ToolBarNewsOption unreadArticle;
    private ToolBarNewsOption locationNews;
    private TrendingWidgets trendingWidgets;
    private boolean isNewsSource;
    public LocalizationConfig notificationHub, horoscope, weatherConfig;
    public boolean isGroupNotificationEnabled, isImageNotificationEnabled, isCrackleEnabled,isHoroscopeEnabled, isForceAppUpdate;
    public  boolean  isContextMenu,isNativeShare;
    public FabricationConfig fabricationConfig;
    public CommentConfig commentConfig;
    public StoryViewPlayer storyViewPlayer;
    public MultipleSitesConfig multipleSitesConfig;
    public TaboolaConfig taboolaConfig;
    public ShareTypeConfig shareTypeConfig;
    public boolean isIzootoPushEnable = false, isFeedifyPushEnable = false, isFeedifyNotificationType = false;
    public JSONArray feedifySegment;
    private VidgyorConfig vidgyorConfig;
    private SodyoConfig sodyoConfig;
    public UserLoginConfig userLoginConfig;
    public DigiExpNotification digiExpNotification;
    public TtsConfig ttsConfig;
    public AutoNotificationConfig autoNotificationConfig;
    public PersonalisationConfig personalisationConfig;
    public PollsConfig pollsConfig;
    public PopularNewsConfig popularNewsConfig;
    private GoodNewsConfig goodNewsConfig;
    public UserRatingConfig userRatingConfig;
    private SusbUnsubCategoryNotificationConfig susbUnsubCategoryNotificationConfig;
    public FeedbackConfig feedbackConfig;
    public Localization localization;
    public FeedAnnouncement feedAnnouncement;
    public ReadAfterLoginConfig readAfterLoginConfig;
    public  String widgetCategoryId;
    private ReportSpamConfig reportSpamConfig;
    public WebEngageConf webEngageConf;
    public AppSubscriptionConfig appSubscriptionConfig;

	/**
	 * context is only used when jsonObject is non-null, but then getPackageName is called on it,
	 * so it must not be null in that case.
	 */
	public FeaturesConfig(Context context, JSONObject jsonObject) {
		if (jsonObject != null) {
            // optInt without a fallback returns 0 for a missing key, so this flag and the
            // menu-icon flag end up false, while "is_menu_home_icon" falls back to 1 and ends up
            // true.
            setSettingsIconFromRes(jsonObject.optInt("is_settings_icon_from_res") == 1);
            setMenuIconFromRes(jsonObject.optInt("is_menu_icon_from_res", 0) == 1);
            setMenuHomeIcon(jsonObject.optInt("is_menu_home_icon", 1) == 1);
            
            			// Without a "search" object, both search flags keep their false values.
            			JSONObject o = jsonObject.optJSONObject("search");
			if (o != null) {
				isSearchEnabled = o.optInt("s") == 1;
                isCarouselCardsInSearchScreen = o.optInt("is_carousel_card") == 1;
			}

            //Authors
            try {
                // Helper.isFlagEnabled is not wrapped in any default here, so each catch of this
                // form supplies false when it throws.
                isAuthorsEnabled = Helper.isFlagEnabled(jsonObject,"author_listing");
            } catch (Exception e) {
                isAuthorsEnabled = false;
            }

            //Edit guid text
            try {
                // optInt with a fallback returns that fallback for a missing or non-numeric key,
                // so here a missing key already gives the same true as the catch.
                isEditGuidDeep = jsonObject.optInt("is_edit_guid_deep",1) == 1;
            } catch (Exception e) {
                isEditGuidDeep = true;
            }

            //Short News
            try {
                isShortNewsApp = Helper.isFlagEnabled(jsonObject,"short_news");
            } catch (Exception e) {
                isShortNewsApp = false;
            }

            //Short News tour
            try {
                isShortNewsTour = jsonObject.optInt("short_news_tour",1) == 1;
            } catch (Exception e) {
                isShortNewsTour = true;
            }

            //Annoucement Banner
            try {
                // The key is read with optJSONObject, so AnnouncementBanner receives null when it
                // is absent; only an exception from its constructor leaves the field null.
                announcementBanner = new AnnouncementBanner(jsonObject.optJSONObject("announcement"));
            } catch (Exception e) {
                announcementBanner = null;
            }

            //recurring
            try {
                isRecurring = jsonObject.optInt("is_recurring",0) == 1;
            } catch (Exception e) {
                isRecurring = false;
            }

            //Submit PPID
            try {
                submitPPId = jsonObject.optInt("submit_ppid",0) == 1 ;
            } catch (Exception e) {
                submitPPId = false;
            }

            //Buy Recent
            try {
                buyRecent = jsonObject.optInt("buy_recent",1) == 1 ;
            } catch (Exception e) {
                buyRecent = true;
            }

            try {
                titleWordCrop = jsonObject.optInt("title_word_crop",0) == 1 ;
            } catch (Exception e) {
                titleWordCrop = false;
            }

            //Payment Options
            try {
                // PaymentOptions, the two ToolBarNewsOption fields and TrendingWidgets follow the
                // same pattern: built from a possibly null object, null only on exception.
                paymentOptions = new PaymentOptions(jsonObject.optJSONObject("payment_options"));
            } catch (Exception e) {
               paymentOptions=null;
            }

            //unread news
            try {
                unreadArticle = new ToolBarNewsOption(jsonObject.optJSONObject("unread_news"));
            } catch (Exception e) {
                unreadArticle=null;
            }
            
            //location news
            try {
                locationNews = new ToolBarNewsOption(jsonObject.optJSONObject("is_location_news"));
            } catch (Exception e) {
                locationNews=null;
            }

            //treding widgets news
            try {
                trendingWidgets = new TrendingWidgets(jsonObject.optJSONObject("trending_widget"));
            } catch (Exception e) {
                trendingWidgets=null;
            }
           
            //breaking news
            try {
                isBreakingNewsEnabled = Helper.isFlagEnabled(jsonObject,"breaking_news");
            } catch (Exception e) {
                isBreakingNewsEnabled=false;
            }

            //delete account
            try {
                isDeleteAccount = Helper.isFlagEnabled(jsonObject, "delete_account");
            } catch (Exception e) {
                isDeleteAccount = false;
            }

            // Not guarded by try; optInt on a missing key gives 0, so isNewsSource becomes false.
            isNewsSource = (jsonObject.optInt("is_news_source") == 1);

            //Read feature
            try {
                isReadStoryFeatureEnabled = Helper.isFlagEnabled(jsonObject, "is_read");
            } catch (Exception e) {
                isReadStoryFeatureEnabled = false;
            }

            try {
                isReadStoryUiFaded = Helper.isFlagEnabled(jsonObject, "is_read_fade");
                } catch (Exception e) {
                    isReadStoryUiFaded = false;
                }

            // A missing "web_story_link" gives the fallback 0, so links do not open unless the key
            // is 1.
            isWebStoryLinkOpen = (jsonObject.optInt("web_story_link",0) == 1);

            // Voice Search
            try {
                isVoiceSearch = Helper.isFlagEnabled(jsonObject,"voice_search");
            } catch (Exception e) {
                isVoiceSearch = false;
            }

            // Search recency
            try {
                // A missing key gives true, matching the field's initial value and the catch.
                isSearchRecency = (jsonObject.optInt("search_recency",1) == 1 );
            } catch (Exception e) {
                isSearchRecency = true;
            }

            //MultiGallery
            try {
                isMultiGallery = Helper.isFlagEnabled(jsonObject,"multi_gallery");
            } catch (Exception e) {
                isMultiGallery = false;
            }

            //PinPost
            try {
                isPinPost = Helper.isFlagEnabled(jsonObject,"pin_post_ui");
            } catch (Exception e) {
                isPinPost = false;
            }

            //Chromecast
            try {
                isChromeCast = Helper.isFlagEnabled(jsonObject,"isChromecast");
            } catch (Exception e) {
                isChromeCast = false;
            }

            //HighLight Category
            try {
                // optJSONArray returns null for a missing or non-array key, so highLightCat may be
                // null even without an exception.
                highLightCat = jsonObject.optJSONArray("highlightCat");
            } catch (Exception e) {
                highLightCat = null;
            }

            //Single Click Language
            try {
                isSingleClickLanguage = Helper.isFlagEnabled(jsonObject,"singleClickLang");
            } catch (Exception e) {
                isSingleClickLanguage = false;
            }

            //Saved Article
            try {
                isSavedArticle = (jsonObject.optInt("saved_article",1) == 1);
            } catch (Exception e) {
                isSavedArticle = true;
            }

            //Short News Category
            try {
                isShortNewsCategorySwipe = (jsonObject.optInt("short_news_swipe",1) == 1);
            } catch (Exception e) {
                isShortNewsCategorySwipe = true;
            }

            //Hide Toolbar
            try {
                // With a fallback of 0, a missing "hide_toolbar" sets this to false, even though
                // the field starts true and the catch sets true.
                isHideToolbar = jsonObject.optInt("hide_toolbar",0) == 1;
            } catch (Exception e) {
                isHideToolbar = true;
            }

            //Story Details
            try {
                isStoryDetails = jsonObject.optInt("story_detail",1) == 1;
            } catch (Exception e) {
                isStoryDetails = true;
            }

            //Recent Stories enabled
            try {
                isRecentStoriesEnabled = Helper.isFlagEnabled(jsonObject, "recently_read");
            } catch (Exception e) {
                isRecentStoriesEnabled = false;
            }

            //Notification Localization
            try {
                // The same LocalizationConfig type is built from three keys: "noti_hub",
                // "horoscope" and "weather".
                notificationHub = new LocalizationConfig(jsonObject.optJSONObject("noti_hub"));
            } catch (Exception e) {
                notificationHub=null;
            }

            //Group and Image Notification
            try {
                isGroupNotificationEnabled = Helper.isFlagEnabled(jsonObject, "group_noti");
            } catch (Exception e) {
                isGroupNotificationEnabled = false;
            }
            try {
                isImageNotificationEnabled = Helper.isFlagEnabled(jsonObject, "image_noti");
            } catch (Exception e) {
                isImageNotificationEnabled = false;
            }
            //Crackle AD Setup
            try {
                isCrackleEnabled = Helper.isFlagEnabled(jsonObject, "ads_crackle");
            } catch (Exception e) {
                isCrackleEnabled = false;
            }

            //Horoscope Config
            try {
                horoscope = new LocalizationConfig(jsonObject.optJSONObject("horoscope"));
            } catch (Exception e) {
                horoscope = null;
            }

            //Force app update
            try {
                isForceAppUpdate = Helper.isFlagEnabled(jsonObject, "force_update");
            } catch (Exception e) {
                isForceAppUpdate = false;
            }


            try {
                // getJSONObject throws a JSONException when "comments" is missing or not an
                // object, so commentConfig stays null then; the "video_player" and "taboola"
                // blocks work the same way.
                commentConfig = new CommentConfig(jsonObject.getJSONObject("comments"));
            } catch (Exception e) {

            }
            try {
                storyViewPlayer = new StoryViewPlayer(jsonObject.getJSONObject("video_player"));
            } catch (Exception e) {
            }

            try {
                // Unlike the getJSONObject blocks around it, optJSONObject passes null into
                // MultipleSitesConfig instead of skipping it when the key is missing.
                multipleSitesConfig = new MultipleSitesConfig(jsonObject.optJSONObject("multiplesites"));
            } catch (Exception e) {
            }

            try {
                taboolaConfig = new TaboolaConfig(jsonObject.getJSONObject("taboola"));
            } catch (Exception e) {

            }

            //Weather console
            try {
                weatherConfig = new LocalizationConfig(jsonObject.optJSONObject("weather"));
            } catch (Exception e) {
                weatherConfig =null;
            }

            try {
                dynamicLinkingConfig = new DynamicLinkingConfig(jsonObject.optJSONObject("d_linking"));
            } catch (Exception e) {
                dynamicLinkingConfig = null;
            }

            try{
                shareTypeConfig = new ShareTypeConfig(jsonObject.optJSONObject("share_section"));
            } catch (Exception e) {
                shareTypeConfig=null;
            }
            //Sdk Value for Push Notification
            try {
                // "pnType" defaults to "default", and the match ignores case. The premium Izooto
                // status is checked only when pnType is not "iZooto". For example, pnType
                // "FEEDIFY" with noti_type "feedify" sets both Feedify flags, empties both keys
                // and ARNs, and reads "feed_segment". Any other pnType leaves the keys, ARNs and
                // flags untouched.
                AppLog.debug("isIZotto   " + jsonObject.optString("pnType","default"));
                if (jsonObject.optString("pnType","default").equalsIgnoreCase("iZooto") ||
                        AppConfiguration.getInstance().getPremiumFeaturesConfig().getIzootoStatus()) {
                    isIzootoPushEnable = true;
                    AppSettings.izootoKey = "";
                    AppSettings.feedifyKey = "";
                    AppConfiguration.getInstance().awsAndroidArn = "";
                    AppConfiguration.getInstance().awsAppArn = "";
                } else if (jsonObject.optString("pnType","default").equalsIgnoreCase("feedify")) {
                    isFeedifyPushEnable = true;
                    if (jsonObject.optString("noti_type","").equalsIgnoreCase("feedify")){
                        isFeedifyNotificationType = true;
                    }
                    AppSettings.izootoKey = "";
                    AppSettings.feedifyKey = "";
                    AppConfiguration.getInstance().awsAndroidArn = "";
                    AppConfiguration.getInstance().awsAppArn = "";
                   try {
                       feedifySegment = jsonObject.optJSONArray("feed_segment");
                   }catch (Exception e){
                       feedifySegment = null;
                   }
                }
            } catch (Exception e) {
                // This catch resets only the three flags; any keys or ARNs already emptied before
                // the exception stay empty.
                isIzootoPushEnable = false;
                isFeedifyPushEnable = false;
                isFeedifyNotificationType = false;
            }
            try {
                // The "widget" object is read twice. If "s" is enabled but "categoryId" is
                // missing, getString throws after isWidgetEnabled was set, and the catch turns it
                // back to false while widgetCategoryId stays null.
                isWidgetEnabled  = Helper.isFlagEnabled(jsonObject.getJSONObject("widget"), "s");
                widgetCategoryId = jsonObject.getJSONObject("widget").getString("categoryId");
            } catch (Exception e) {
                isWidgetEnabled = false;

            }

            // The share-text flag is set by package name only and never read from the JSON.
            if (context.getPackageName().equalsIgnoreCase("com.example.clientone")) {
                hideStoryTitleFromShareText = true;
            }

            try {
                // For the package checked further down, this JSON value is always replaced by
                // false, because that check runs after this read.
                RWBrandingEnabled = Helper.isFlagEnabled(jsonObject, "rw_enabled");
            } catch (Exception e) {
                RWBrandingEnabled = true;
            }
            try {
                isDarkEnable = Helper.isFlagEnabled(jsonObject, "is_dark");
            } catch (Exception e) {
                isDarkEnable = false;
            }

            //Vidgyor config
            vidgyorConfig = new VidgyorConfig(jsonObject.optJSONObject("vidgyor"));

            //Sodyo Config
            sodyoConfig = new SodyoConfig(jsonObject.optJSONObject("sodyo"));

			// vidgyorConfig and sodyoConfig, built just above without try, have no fallback: an
			// exception there ends the whole constructor before this point.
			if (context.getPackageName().equalsIgnoreCase("com.example.clienttwo"))
				RWBrandingEnabled = false;

            try{
                // optBoolean returns false for a missing key and also accepts the string "true".
                isContextMenu = jsonObject.optBoolean("is_context_menu");
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                isNativeShare = jsonObject.optInt("is_native_share") == 1;
            } catch (Exception e) {
                isNativeShare = false;
            }

            try {
                userLoginConfig = new UserLoginConfig(jsonObject.optJSONObject("userlogin"));
            } catch (Exception e) {
            }

            try {
                ttsConfig = new TtsConfig(jsonObject.optJSONObject("tts"));
            } catch (Exception e) {
            }

            try {
                popularNewsConfig = new PopularNewsConfig(jsonObject.optJSONObject("pnews"));
            } catch (Exception e) {
            }

            try {
                digiExpNotification = new DigiExpNotification(jsonObject.optJSONObject("noti_digi"));
            } catch (Exception e) {
            }

            try {
                autoNotificationConfig = new AutoNotificationConfig(jsonObject.optJSONObject("auto_notification"));
            } catch (Exception e) {
            }
            
            try {
                pollsConfig = new PollsConfig(jsonObject.optJSONObject("poll"));
            } catch (Exception e) {
            }

            try {
                // PersonalisationConfig is the only sub-config here that also receives the
                // context.
                personalisationConfig = new PersonalisationConfig(jsonObject.optJSONObject("personalisation"),context);
            } catch (Exception e) {
            }

            try {
                goodNewsConfig = new GoodNewsConfig(jsonObject.optJSONObject("good_news"));
            } catch (Exception e) {
            }

            // Not wrapped in try, so an exception from FabricationConfig propagates out of this
            // constructor and the remaining fields are never set.
            fabricationConfig = new FabricationConfig(jsonObject.optJSONObject("fabricate"));

            try{
                userRatingConfig = new UserRatingConfig(jsonObject.optJSONObject("user_rating"));
            } catch (Exception e) {
                userRatingConfig=null;
            }

            // Like the blocks after it, a failed constructor leaves the field null; the feedback,
            // localization, announcement and read-after-login blocks also print the stack trace.
            try{
                susbUnsubCategoryNotificationConfig = new SusbUnsubCategoryNotificationConfig(jsonObject.optJSONObject("sub_un_category"));
            } catch (Exception e) {
                susbUnsubCategoryNotificationConfig=null;
            }

            try{
                feedbackConfig = new FeedbackConfig(jsonObject.optJSONObject("feedback"));
            } catch (Exception e) {
                e.printStackTrace();
                feedbackConfig=null;
            }

            try{
                localization = new Localization(jsonObject.optJSONObject("localization"));
            } catch (Exception e) {
                e.printStackTrace();
                localization=null;
            }

            try{
                feedAnnouncement = new FeedAnnouncement(jsonObject.optJSONObject("feed_announcement"));
            } catch (Exception e) {
                e.printStackTrace();
                feedAnnouncement=null;
            }

            try{
                readAfterLoginConfig = new ReadAfterLoginConfig(jsonObject.optJSONObject("read_beh_login"));
            } catch (Exception e) {
                e.printStackTrace();
                readAfterLoginConfig=null;
            }

            // This call and the four after it run outside any try, so the same propagation
            // applies. The setter stores the object in the private field.
            setReportSpamConfig(new ReportSpamConfig(jsonObject.optJSONObject("is_report_spam")));

            // This is separate from isDarkEnable, which is read from "is_dark"; a missing
            // "isDarkThemeEnable" gives false.
            setDarkThemeEnable(jsonObject.optInt("isDarkThemeEnable", 0) == 1);

            webEngageConf =  new WebEngageConf(jsonObject.optJSONObject("web_engage"));

            appSubscriptionConfig = new AppSubscriptionConfig(jsonObject.optJSONObject("subs"));

            setCustomTitles(new CustomTitles(jsonObject.optJSONObject("custom_titles")));
		}
	}

    /**
     * Like the other getters returning config objects, this may return null when the JSON was null
     * or the build of that object threw.
     */
    public AnnouncementBanner getAnnouncementBanner() {
        return announcementBanner;
    }

    public CustomTitles getCustomTitles() {
        return customTitles;
    }

    public DynamicLinkingConfig getDynamicLinkingConfig() {
        return dynamicLinkingConfig;
    }

    public FabricationConfig getFabricationConfig() {
        return fabricationConfig;
    }


    public GoodNewsConfig getGoodNewsConfig() {
        return goodNewsConfig;
    }

    public ToolBarNewsOption getLocationNews() {
        return locationNews;
    }


    public PaymentOptions getPaymentOptions() {
        return paymentOptions;
    }
    public ReportSpamConfig getReportSpamConfig() {
        return reportSpamConfig;
    }

    public SodyoConfig getSodyoConfig() {
        return sodyoConfig;
    }

    public SusbUnsubCategoryNotificationConfig getSusbUnsubCategoryNotificationConfig() {
        return susbUnsubCategoryNotificationConfig;
    }

    public TrendingWidgets getTrendingWidgets() {
        return trendingWidgets;
    }

    /**
     * Returns the object built from the "unread_news" key, stored in the unreadArticle field.
     */
    public ToolBarNewsOption getUnreadNews() {
        return unreadArticle;
    }

    public VidgyorConfig getVidgyorConfig() {
        return vidgyorConfig;
    }

    /**
     * Set only from the "search" object's "is_carousel_card" key, so it is false when "search" is
     * absent.
     */
    public boolean isCarouselCardsInSearchScreen() {
        return isCarouselCardsInSearchScreen;
    }

    public boolean isDarkThemeEnable() {
        return isDarkThemeEnable;
    }

    public boolean isMenuHomeIcon() {
        return menuHomeIcon;
    }

    public boolean isMenuIconFromRes() {
        return menuIconFromRes;
    }

    public boolean isNewsSource() {
        return isNewsSource;
    }

    public boolean isSettingsIconFromRes() {
        return settingsIconFromRes;
    }

    /**
     * The setters replace whatever the constructor stored and do no checking, so they can also
     * store null.
     */
    public void setCustomTitles(CustomTitles customTitles) {
        this.customTitles = customTitles;
    }


    public void setDarkThemeEnable(boolean darkThemeEnable) {
        isDarkThemeEnable = darkThemeEnable;
    }


    public void setLocationNews(ToolBarNewsOption locationNews) {
        this.locationNews = locationNews;
    }

    public void setMenuHomeIcon(boolean menuHomeIcon) {
        this.menuHomeIcon = menuHomeIcon;
    }

    public void setMenuIconFromRes(boolean menuIconFromRes) {
        this.menuIconFromRes = menuIconFromRes;
    }

    public void setReportSpamConfig(ReportSpamConfig reportSpamConfig) {
        this.reportSpamConfig = reportSpamConfig;
    }


    public void setSettingsIconFromRes(boolean settingsIconFromRes) {
        this.settingsIconFromRes = settingsIconFromRes;
    }

    public void setTrendingWidgets(TrendingWidgets trendingWidgets) {
        this.trendingWidgets = trendingWidgets;
    }

    /**
     * Writes the same field that getUnreadNews returns.
     */
    public void setUnreadNews(ToolBarNewsOption unreadArticle) {
        this.unreadArticle = unreadArticle;
    }
}
