package com.ralvotor.whitelabel.entity;

/**
 * Names the app shares between screens: settings item keys (also their labels when the config
 * gives no localised one), preference and extra keys, and the remote-config share flag.
 */
public class NameConstant {

    // Settings items.
    public static final String SELECT_CATEGORIES = "Select Categories  (Choose the topics you like)";
    public static final String MANAGE_NOTIFICATIONS = "Manage Notifications";
    public static final String MANAGE_NOTIFICATIONS_SUB = "Choose the categories you get notified about";
    public static final String system = "System";
    public static final String more = "More";
    public static final String aboutUs = "About Us";
    public static final String contactUs = "Contact Us";
    public static final String privacyPolicy = "Privacy Policy";
    public static final String termsConditions = "Terms & Conditions";
    public static final String licenses = "Licenses";
    public static final String feedback = "Feedback";
    public static final String sendFeedback = "Send Feedback";
    public static final String rateUs = "Rate Us";
    public static final String shareApp = "Share App";
    public static final String myAccount = "My Account";
    public static final String myProfile = "My Profile";
    public static final String deleteAccount = "Delete Account";
    public static final String clearBookmark = "Clear Bookmarks";
    public static final String clearCache = "Clear Cache";
    public static final String clearOfflineData = "Clear Offline Data";
    public static final String selectLanguage = "Select Language";
    public static final String newsForMeSettings = "News For Me Settings";
    public static final String blocked_news_sources = "Blocked News Sources";

    // Preference, extra and action keys.
    public static final String TTS_LANGUAGE = "tts_language";
    public static final String STARTFOREGROUND_ACTION = "com.ralvotor.whitelabel.action.startforeground";
    public static final String NOTIFICATION_TAB_VALUE_FOR_ANALYTICS = "notification_tab";
    public static final String CURRENCY_FOR_DIGICASE_KEY = "currency_for_digicase";
    public static final String APP_GEO_LOCATION_FOR_PURCHASE = "app_geo_location_for_purchase";

    /** Set from remote config by the splash screen. */
    public static boolean IS_USER_LIKELY_TO_SHARE_FROM_REMOTE_CONFIG = false;
}
