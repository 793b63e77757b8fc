/*
 * Groups shared constants: display titles, JSON and preference key names, notification types,
 * image-size codes and attachment type numbers. Every field of an interface is implicitly public
 * static final, so the interface acts only as a holder, and any class can read the values
 * unqualified by implementing it.
 */
package com.ralvotor.whitelabel.entity;

public interface AppConstant {
    String MY_SUBSCRIPTIONS = "My Subscriptions";
    String LOCAL_NEWS = "Local News";
    String RECENT_STORIES_TITLE = "Recent Stories";
    String SELECT_CITIES = "Select";
    String NOTIFICATION_HUB_TITLE = "Notifications";
    String WEATHER = "Weather";
    String PROFILE = "My Profile";
    String UNREAD_ARTICLES = "Unread Articles";
    String FEED_LOGIN = "login";
    String FONT_SIZE = "fontSize";
    String DEFAULT_NATIVE_ADS_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    /**
     * Attachment types are plain ints from 0 to 2. Code comparing against them must use these
     * exact values, since no enum restricts the range.
     */
    int ATTACHMENT_TYPE_GALLERY = 0;
    int ATTACHMENT_TYPE_YOUTUBE_URL = 1;
    int ATTACHMENT_TYPE_LINK = 2;
    String STATUS = "status";
    String NOTIFICATION_HUB_ENABLED = "notification_hub_enabled";
    String NOTI_TYPE_WEB_PROMOTION = "WEB_PROMOTION";
    String NOTI_TYPE_BREAING_NEWS = "breaking_news";
    String BANNER_AD_TYPE_MSG = "banner_ad_type";
    String TITLE = "title";
    String EXCERPT = "excerpt";
    String IMAGE = "image";
    String SENT_ON = "sent_on";
    String MESSAGE = "message";
    String MESSAGE_TYPE = "message_type";
    String POST_ID = "post_id";
    String VIDEO_URL = "video_url";
    String EXPIRE_TIME = "expire_time";
    String VIDEO_URL_TYPE = "video_url_type";
    String SHARE_URL = "share_url";
    String HOROSCOPE_TITLE = "Today's Horoscope";
    String DATA = "data";
    String THUMB_IMAGE = "th";
    String MEDIUM_IMAGE = "m";
    String LARGE_IMAGE = "l";
    String CHANNEL_CODE = "CHANNEL_CODE";
    String WEB_URL = "weblink";
    String JW_PLAYER_KEY = "jw_player_key";
}
