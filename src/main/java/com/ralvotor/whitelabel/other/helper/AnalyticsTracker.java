/*
 * Records user actions, content views, notifications and ad outcomes as named Firebase Analytics
 * events through one shared tracker that holds the application context. Most methods follow the
 * same path: build a Bundle of event parameters, often add the app locale and a website id read
 * from AppConfiguration, then pass the event name and Bundle to FirebaseAnalytics. The logging
 * methods catch Exception around that work, so a failed or malformed event is dropped rather than
 * thrown to the caller. The nested DeviceInfo2 class reads build, screen, package and device-id
 * details once, in its constructor, and exposes some of them through getters.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.google.firebase.analytics.FirebaseAnalytics;
import logging.AppLog;

public class AnalyticsTracker {

    /**
     * Created lazily by getInstance and static, so every caller in the process shares the same
     * tracker and the same stored context.
     */
    private static AnalyticsTracker instance;
    /**
     * Always an application context, because getInstance converts the caller's context before
     * constructing. Every Firebase and AppConfiguration lookup in the instance methods uses this
     * field unless a method takes its own context parameter.
     */
    private Context context;

    /**
     * Private, so the only way to get an instance is getInstance, which guarantees the stored
     * context is the application context.
     */
    private AnalyticsTracker(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads making the first call at once cannot each build an instance.
     * Only the first caller's context matters; later arguments are ignored once the instance
     * exists. Keeping the application context rather than the passed Activity lets the singleton
     * outlive any screen. There is no try block here, so a null context on the first call throws
     * NullPointerException to the caller.
     */
    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sends the event with an empty Bundle, so no locale or website id is attached; use
     * logEventWithWebsiteId when the wid parameter is wanted.
     */
    public void logEvent(String event) {
        try {
            Bundle bundle = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * The caller's Bundle is passed through unchanged, so any locale or wid parameter must already
     * be in it.
     */
    public void logEventWithBundle(String event, Bundle bundle) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context parameter shadows the field and must be an Activity, because setCurrentScreen
     * needs one. A non-Activity context makes the cast throw ClassCastException, which is caught
     * and printed, so no screen is recorded. A null context casts to null and the null check skips
     * the call. The screen class override is passed as null.
     */
    public void trackScreen(String screenName, Context context) {
        try {
            Activity activity = (Activity) (context);
            if (activity != null) {
                FirebaseAnalytics.getInstance(context).setCurrentScreen(activity, screenName, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns hyphens into underscores and then removes spaces. Because replace swaps one character
     * for one, the string keeps the length of originalName, so the substring call returns the
     * whole string. Example: "cat-posts read" becomes "cat_posts read", then "cat_postsread". A
     * null argument throws NullPointerException, which is not caught here.
     */
    public static String toEventName(String originalName) {
        String name = originalName.replace("-", "_");
        String subString = name.substring(0, originalName.length());
        return subString.replaceAll(" ", "");
    }

    /**
     * Sends good_news with the action and post id.
     */
    public void logGoodNews(String action, String postId) {
        try {
            Bundle params = new Bundle();
            params.putString("action", action);
            params.putString("postId", postId);
            // The website id goes in as the int parameter wid only when it is non-zero, so a zero
            // id leaves the key out instead of sending 0. The same check guards wid in the other
            // methods that add it.
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("good_news", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call produces two events: article_view from logArticleView, then post_view. The source
     * is fixed to "category", and readTimeValue is stored under the entityName key. A null story
     * throws on the first field access, which is caught, so neither event is sent.
     */
    public void logPostView(NewsStory newsStory, String readTimeValue) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", newsStory.postId);
            params.putString("guId", newsStory.guid);
            params.putString("postName", newsStory.getTitle());
            params.putString("source", "category");
            params.putString("categoryName", newsStory.categoryName);
            params.putString("categoryId", newsStory.categoryId);
            params.putString("tags", newsStory.tags);
            params.putString("entityName", readTimeValue);
            // readTime is added only when it is non-null and non-empty, so a missing read time
            // leaves the key out instead of sending a blank value.
            if (newsStory.readTime != null && !newsStory.readTime.isEmpty()) {
                params.putString("readTime", newsStory.readTime);
            }
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            // logArticleView has its own try block, so a failure inside it is printed there and
            // post_view is still sent afterwards.
            logArticleView(newsStory);
            FirebaseAnalytics.getInstance(context).logEvent("post_view", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller chooses the event name, and the only parameter is catName; no locale or wid is
     * added.
     */
    public void logCatNameEvent(String eventName, String catName) {
        try {
            Bundle params = new Bundle();
            params.putString("catName", catName);
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends popularpostdata_status with the status, the app locale and, when non-zero, the website
     * id.
     */
    public void logPopularPostStatus(String status) {
        try {
            Bundle params = new Bundle();
            params.putString("status", status);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("popularpostdata_status", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The event name is built by prefixing the event type, for example "open" gives "unread_open";
     * the type is also sent as the eventType parameter. A null eventType yields "unread_null"
     * through string concatenation.
     */
    public void logUnreadEvent(String eventType, String event) {
        try {
            Bundle params = new Bundle();
            params.putString("eventType",eventType);
            params.putString("event", event);
            FirebaseAnalytics.getInstance(context).logEvent("unread_"+eventType, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the same story keys as logPostView, but the caller supplies the source, no readTime
     * key is added and no article_view event is sent.
     */
    public void logPostRead(NewsStory newsStory, String readTimeValue, String source) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", newsStory.postId);
            params.putString("guId", newsStory.guid);
            params.putString("postName", newsStory.getTitle());
            params.putString("source", source);
            params.putString("categoryName", newsStory.categoryName);
            params.putString("categoryId", newsStory.categoryId);
            params.putString("tags", newsStory.tags);
            params.putString("entityName", readTimeValue);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("post_read", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends notification_status with the given status and the website id when non-zero.
     */
    public void logNotificationStatus(String status) {
        try {
            Bundle params = new Bundle();
            params.putString("status", status);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("notification_status", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes the event type, so "tap" gives the event name "must_read_tap"; both arguments are
     * also sent as parameters.
     */
    public void logMustReadEvent(String eventType, String event) {
        try {
            Bundle params = new Bundle();
            params.putString("eventType",eventType);
            params.putString("event", event);
            FirebaseAnalytics.getInstance(context).logEvent("must_read_"+eventType, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the snake_case keys cat_id and cat_name under an event name chosen by the caller;
     * logCategoryRead sends the same data under the keys catId and catName.
     */
    public void logCategoryEvent(String catId, String catName, String eventName) {
        try {
            Bundle params = new Bundle();
            params.putString("cat_id", catId);
            params.putString("cat_name", catName);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as logCategoryEvent, under a fixed section event name.
     */
    public void logPersonalizedCategory(String catId, String catName) {
        try {
            Bundle params = new Bundle();
            params.putString("cat_id", catId);
            params.putString("cat_name", catName);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("news_for_me_personalized_cat_section", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The guid key is lowercase here, while the story-based events use guId.
     */
    public void logVideoWatched(String title, String id, String videoUrl,String guid) {
        try {
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("id", id);
            params.putString("guid",guid);
            params.putString("video_url", videoUrl);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("video_watched", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * section_id is stored as an int, not a string, so queries on it must match that type.
     */
    public void logSectionDisplay(int sectionId, String sectionName, String sectionType) {
        try {
            Bundle params = new Bundle();
            params.putInt("section_id", sectionId);
            params.putString("section_name", sectionName);
            params.putString("section_type", sectionType);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("news_for_me_section_display", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the story's identifying fields plus the tapped tag name, with the source fixed to
     * "category".
     */
    public void logTagTap(NewsStory newsStory, String tagName) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", newsStory.postId);
            params.putString("guId", newsStory.guid);
            params.putString("postName", newsStory.getTitle());
            params.putString("source", "category");
            params.putString("categoryName", newsStory.categoryName);
            params.putString("categoryId", newsStory.categoryId);
            params.putString("tags", newsStory.tags);
            params.putString("tagName", tagName);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("tag_tap", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The entity's display name goes under entityName, and the original name is added only when
     * Helper.isNonEmpty accepts it.
     */
    public void logEntityTap(NewsStory newsStory, String entityName, String entityOriginalName) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", newsStory.postId);
            params.putString("guId", newsStory.guid);
            params.putString("postName", newsStory.getTitle());
            params.putString("source", "category");
            params.putString("categoryName", newsStory.categoryName);
            params.putString("categoryId", newsStory.categoryId);
            params.putString("tags", newsStory.tags);
            params.putString("entityName", entityName);
            if (Helper.isNonEmpty(entityOriginalName)) {
                params.putString("entityOriginalName", entityOriginalName);
            }
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("entity_tap", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller names the event; only the section id, section name and wid are sent, without a
     * locale.
     */
    public void logSectionEvent(String event, int sectionId, String sectionName) {
        try {
            Bundle params = new Bundle();
            params.putInt("section_id", sectionId);
            params.putString("section_name", sectionName);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * index is an int parameter, and postType is added only when Helper.isNonEmpty accepts it.
     */
    public void logSectionIndexEvent(String eventName, String section, int index, String postType) {
        try {
            Bundle params = new Bundle();
            params.putString("section", section);
            params.putInt("index", index);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (Helper.isNonEmpty(postType)) {
                params.putString("postType", postType);
            }
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * status is stored as an int here, while the ad methods send their status as a string such as
     * "1".
     */
    public void logStatusEvent(String eventName, int status) {
        try {
            Bundle params = new Bundle();
            params.putInt("status", status);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The subscribed ids go under the key subsCatIds, not subCatIds, so reports reading this event
     * must use that spelling.
     */
    public void logTrackingSdkSubscription(String subCatNames, String subCatIds, String unsubCatNames, String unsubCatIds) {
        try {
            Bundle params = new Bundle();
            params.putString("subCatNames", subCatNames);
            params.putString("subsCatIds", subCatIds);
            params.putString("unsubCatNames", unsubCatNames);
            params.putString("unsubCatIds", unsubCatIds);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("tracking_sdk_subscription", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sharedVia is a fixed value for the system share sheet, and tags are added only when
     * non-empty, unlike post_view, which always puts them.
     */
    public void logPostShare(NewsStory newsStory) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", newsStory.postId);
            params.putString("guId", newsStory.guid);
            params.putString("postName", newsStory.getTitle());
            params.putString("sharedVia", "android-os-share");
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            if (Helper.isNonEmpty(newsStory.tags)) {
                params.putString("tags", newsStory.tags);
            }
            FirebaseAnalytics.getInstance(context).logEvent("post_share_bottom_widget", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the keys item_id and content_type, with the story title in content_type; no locale or
     * wid is attached.
     */
    public void logShare(NewsStory newsStory) {
        try {
            Bundle params = new Bundle();
            params.putString("item_id", newsStory.postId);
            params.putString("content_type", newsStory.getTitle());
            FirebaseAnalytics.getInstance(context).logEvent("share", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sharedOn.isEmpty is called directly, so a null sharedOn throws NullPointerException, which
     * is caught and drops the event. An empty value only leaves out the shared_on key.
     */
    public void logSharedOn(String eventName, String postId, String sharedOn) {
        try {
            Bundle params = new Bundle();
            params.putString("post_id", postId);
            if (!sharedOn.isEmpty()) {
                params.putString("shared_on", sharedOn);
            }
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cast type, post id, guid, title and cast URL are sent under the keys cType, postId, guid
     * and postTitle, which differ from the guId and postName keys of the post events.
     */
    public void logCastEvent(NewsStory newsStory, String castType, String castUrl) {
        try {
            Bundle params = new Bundle();
            params.putString("cType", castType);
            params.putString("postId", newsStory.postId);
            params.putString("guid", newsStory.guid);
            params.putString("postTitle", newsStory.getTitle());
            params.putString("castUrl", castUrl);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("cast_event", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The category name and id use camelCase keys, and the locale is added after wid.
     */
    public void logCategoryRead(String catId, String catName) {
        try {
            Bundle params = new Bundle();
            params.putString("catName", catName);
            params.putString("catId", catId);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            // toEventName leaves "cat_posts_read" unchanged, because it has no hyphens or spaces.
            String eventName = toEventName("cat_posts_read");
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
            // The two debug lines run only if logEvent returned without throwing.
            AppLog.debug("trackCategoryAnalyticsEvent", eventName);
            AppLog.debug("trackCategoryAnalyticsEvent", catName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends web_view_url_track with the URL and the website id when non-zero.
     */
    public void logWebViewUrl(String url) {
        try {
            Bundle params = new Bundle();
            params.putString("url", url);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("web_view_url_track", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the category's Name and categoryId fields; a null category is caught and no event is
     * sent.
     */
    public void logCategoryView(Category category) {
        try {
            Bundle params = new Bundle();
            params.putString("categoryName", category.Name);
            params.putString("categoryId", category.categoryId);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("category_view", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the website id is zero the event is sent with an empty Bundle.
     */
    public void logEventWithWebsiteId(String eventName) {
        try {
            Bundle params = new Bundle();
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The video id is sent under the key postId, and os is fixed to "android".
     */
    public void logVideoPlaylist(String action,String playlistName,String videoUrl,String videoId){
        try {
            Bundle params = new Bundle();
            params.putString("action", action);
            params.putString("playlistName", playlistName);
            params.putString("videoUrl",videoUrl);
            params.putString("postId",videoId);
            params.putString("os", "android");
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("video_playlist", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same shape as logVideoPlaylist, with playlistType in place of the playlist name and the
     * event video_player.
     */
    public void logVideoPlayer(String action,String postId,String videoUrl, String playlistType){
        try {
            Bundle params = new Bundle();
            params.putString("action", action);
            params.putString("postId", postId);
            params.putString("videoUrl",videoUrl);
            params.putString("playlistType",playlistType);
            params.putString("os", "android");
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("video_player", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The chosen option is sent under the plural key pollOptions, with the poll id under pollID.
     */
    public void logPollSubmit(String pollId, String pollTitle, String pollOption) {
        try {
            Bundle params = new Bundle();
            params.putString("pollID", pollId);
            params.putString("pollTitle", pollTitle);
            params.putString("pollOptions", pollOption);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("poll_submit", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends poll_view with the poll id and title.
     */
    public void logPollView(String pollId, String pollTitle) {
        try {
            Bundle params = new Bundle();
            params.putString("pollID", pollId);
            params.putString("pollTitle", pollTitle);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("poll_view", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends poll_share with the poll id and title.
     */
    public void logPollShare(String pollId, String pollTitle) {
        try {
            Bundle params = new Bundle();
            params.putString("pollID", pollId);
            params.putString("pollTitle", pollTitle);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("poll_share", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the article_view event from the story: the author, the primary and display
     * categories, the joined category list and the tags are each added only when present.
     * content_length and content_type are always added. logPostView calls this method before it
     * sends post_view.
     */
    public void logArticleView(NewsStory newsStory) {
        try {
            Bundle params = new Bundle();

            // Only the first author's name is used, and only after the list is checked for null
            // and emptiness so get(0) cannot fail.
            if (newsStory.getPostAuthorList() != null && newsStory.getPostAuthorList().size()!=0 && !TextUtils.isEmpty(newsStory.postAuthorList.get(0).getName())){
                params.putString("author_name", newsStory.postAuthorList.get(0).getName());
            }

            // The word count is bucketed. Up to 100 words gives "small", 101 to 500 gives
            // "medium", and above 500 gives "long". Example: 250 words gives "medium", 800 gives
            // "long".
            String contentLength="small";
            if (newsStory.wordCount>100 && newsStory.wordCount<=500){
                contentLength = "medium";
            }else if (newsStory.wordCount>500){
                contentLength = "long";
            }
            if(!TextUtils.isEmpty(newsStory.categoryName)){
                params.putString("category_primary", newsStory.categoryName);
            }
            if(!TextUtils.isEmpty(newsStory.categoryNameDisplay)){
                params.putString("category_secondary", newsStory.categoryNameDisplay);
            }
            // The names are joined with ", ", so categories "Sports" and "Cricket" give "Sports,
            // Cricket".
            String categoryList = "";
            if(newsStory.categoryArray != null && newsStory.categoryArray.size()>0){
                for (int i = 0; i < newsStory.categoryArray.size(); i++) {
                    // The separator depends on whether the result is still empty, so leading empty
                    // names add no comma: names "", "A" and "B" give "A, B".
                    if (TextUtils.isEmpty(categoryList)) {
                        categoryList = newsStory.categoryArray.get(i).getCategoryName();
                    } else {
                        categoryList = categoryList + ", " + newsStory.categoryArray.get(i).getCategoryName();
                    }
                }
                // category_list is added only when the array has at least one entry, even if the
                // joined text is empty.
                params.putString("category_list", categoryList);
            }
            if(!TextUtils.isEmpty(newsStory.tags)) {
                params.putString("tag_list", newsStory.tags);
            }


            params.putString("content_length", contentLength);
            // content_type is copied from categoryType without an emptiness check, so it is sent
            // even when that value is null.
            params.putString("content_type", newsStory.categoryType);
            FirebaseAnalytics.getInstance(context).logEvent("article_view", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends unread_article_tapped with no parameters.
     */
    public void logUnreadArticleTapped() {
        try {
            Bundle params = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("unread_article_tapped", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by logAdResult and both ad_shown methods, so each shown ad also produces
     * ad_impression. Its catch block is empty, so failures here are not even printed.
     */
    public void logAdImpression(String adunitName, String adPlatform) {
        try {
            Bundle params = new Bundle();
            params.putString("ad_platform", adPlatform);
            params.putString("ad_unit_name", adunitName);
            FirebaseAnalytics.getInstance(context).logEvent("ad_impression", params);
        } catch (Exception ignored) {
        }
    }

    /**
     * The prefix is "Local_news_" with a capital L, so "open" gives "Local_news_open".
     */
    public void logLocalNewsEvent(String eventType, String event) {
        try {
            Bundle params = new Bundle();
            params.putString("eventType",eventType);
            params.putString("event", event);
            FirebaseAnalytics.getInstance(context).logEvent("Local_news_"+eventType, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad size is written as "width,height", for example a 320 by 50 unit gives "320,50". A
     * null adsize throws inside the try, so no event is sent.
     */
    public void logAdRequested(String adType, String screenName, String location, AdSize adsize, String adPlatform, String adUnitName) {
        try {
            Bundle params = new Bundle();
            params.putString("ad_type", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("ad_platform", adPlatform);
            params.putString("ad_unit_size", adsize.getWidth() + "," + adsize.getHeight());
            params.putString("ad_unit_name", adUnitName);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("ad_requested", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same ad_requested event and keys as logAdRequested. Only the parameter order
     * differs, with adUnitName before adPlatform; both are Strings, so swapped arguments compile
     * and silently swap the values.
     */
    public void logAdRequestedWithPlatform(String adType, String screenName, String location, AdSize adsize, String adUnitName, String adPlatform) {
        try {
            Bundle params = new Bundle();
            params.putString("ad_type", adType);
            params.putString("ad_platform", adPlatform);
            params.putString("ad_unit_size", adsize.getWidth() + "," + adsize.getHeight());
            params.putString("ad_unit_name", adUnitName);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("ad_requested", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the event name from status: 1 logs ad_impression and then ad_shown, and 0 logs
     * ad_failed. The status is also stored as the string "1" or "0".
     */
    public void logAdResult(String adType, String screenName, String location, int status, String adPlatform, AdSize adsize, String adUnitName) {
        try {
            String event = "";

            Bundle params = new Bundle();
            params.putString("ad_type", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("ad_unit_name", adUnitName);
            params.putString("ad_platform", adPlatform);
            params.putString("status", Integer.toString(status));
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            params.putString("ad_unit_size", adsize.getWidth() + "," + adsize.getHeight());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            // ad_impression is logged before ad_shown. Both use the same unit name and platform.
            if (status == 1) {
                logAdImpression(adUnitName, adPlatform);
                event = "ad_shown";

            } else if (status == 0) {
                event = "ad_failed";
            }

            FirebaseAnalytics.getInstance(context).logEvent(event, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The errorCode argument is stored as the status string, and the platform is a fixed label.
     * There is no screen, location or size, and ad_impression is logged before ad_shown.
     */
    public void logAdShown(String adType, int errorCode, String adUnitName) {

        try {
            Bundle params = new Bundle();
            params.putString("ad_type", adType);
            params.putString("ad_platform", "google_ad_manager");
            params.putString("ad_unit_name", adUnitName);
            params.putString("status", Integer.toString(errorCode));
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            logAdImpression(adUnitName, "google_ad_manager");
            FirebaseAnalytics.getInstance(context).logEvent("ad_shown", params);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

        /**
         * The detailed ad_shown adds the ad size, screen and location, and again logs
         * ad_impression first.
         */
        public void logAdShownDetailed(String adType, String screenName, String location, int status, String adUnitName, String adPlatform, AdSize adsize) {
        try {
            Bundle params = new Bundle();
            params.putString("ad_type", adType);
            params.putString("ad_platform", adPlatform);
            params.putString("ad_unit_size", adsize.getWidth() + "," + adsize.getHeight());
            params.putString("ad_unit_name", adUnitName);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("status", Integer.toString(status));
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            logAdImpression(adUnitName, adPlatform);
            FirebaseAnalytics.getInstance(context).logEvent("ad_shown", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses the camelCase key adType, unlike ad_type in the other ad methods, and sends the error
     * text as reason under a caller-chosen event name.
     */
    public void logAdReason(String adType, String screenName, String location, String errMsg, String eventName) {
        try {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("reason", errMsg);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends ad_failed with the error code as an int and a fixed platform label. The empty catch
     * drops failures without printing them.
     */
    public void logAdFailed(String adType, int status, int errorCode, String adUnitName) {
        try {
            Bundle params = new Bundle();
            params.putString("ad_type", adType);
            params.putString("ad_platform", "google_ad_manager");
            params.putString("ad_unit_name", adUnitName);
            params.putInt("errorCode", errorCode);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("ad_failed", params);
        } catch (Exception e) {

        }
    }

    /**
     * Sends ad_failed with the error message, size, screen and location, but no status.
     */
    public void logAdFailedWithSize(String adType, String screenName, String location, int status, String errMsg, String adPlatform, AdSize adsize, String adUnitName) {
        try {
            Bundle params = new Bundle();
            params.putString("ad_type", adType);
            params.putString("ad_platform", adPlatform);
            params.putString("ad_unit_size", adsize.getWidth() + "," + adsize.getHeight());
            params.putString("ad_unit_name", adUnitName);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("errMsg", errMsg);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("ad_failed", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the status as a string next to errMsg. Its parameter order differs from
     * logAdFailedWithSize: adUnitName, adPlatform and adsize come last.
     */
    public void logAdFailedWithStatus(String adType, String screenName, String location, int status, String errMsg, String adUnitName, String adPlatform, AdSize adsize) {
        try {
            Bundle params = new Bundle();
            params.putString("ad_type", adType);
            params.putString("ad_platform", adPlatform);
            params.putString("ad_unit_size", adsize.getWidth() + "," + adsize.getHeight());
            params.putString("ad_unit_name", adUnitName);
            params.putString("screenName", screenName);
            params.putString("location", location);
            params.putString("status", Integer.toString(status));
            params.putString("errMsg", errMsg);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("ad_failed", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends section_name with the card name, the locale and the website id when non-zero.
     */
    public void logSectionName(String card) {
        try {
            Bundle params = new Bundle();
            params.putString("card", card);
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("section_name", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status goes under the key state. Each string detail is added only when non-empty, and
     * the billing code only when non-zero, so a code of 0 cannot be told apart from no code.
     */
    public void logInAppBilling(String status, String productId, String txnRefId, String sessionKey, String email, int billingResponseCode, String errorMsg) {
        try {
            Bundle params = new Bundle();
            params.putString("state", status);
            if (!TextUtils.isEmpty(productId))
                params.putString("productId", productId);
            if (!TextUtils.isEmpty(txnRefId))
                params.putString("txn_ref_id", txnRefId);
            if (!TextUtils.isEmpty(sessionKey))
                params.putString("session_key", sessionKey);
            if (!TextUtils.isEmpty(email))
                params.putString("email", email);

            if (!TextUtils.isEmpty(errorMsg))
                params.putString("error_message", errorMsg);
            if (billingResponseCode != 0)
                params.putInt("billing_error_code", billingResponseCode);

            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("in_app_billing", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends install_referrer with the referrer URL and the website id when non-zero.
     */
    public void logInstallReferrer(String referrerUrl) {
        try {
            Bundle params = new Bundle();
            params.putString("referrer_url", referrerUrl);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("install_referrer", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both eventType and event are fixed to "app_installed", and no wid or locale is added.
     */
    public void logAppInstalled() {
        try {
            Bundle params = new Bundle();
            params.putString("eventType","app_installed");
            params.putString("event", "app_installed");
            FirebaseAnalytics.getInstance(context).logEvent("app_installed", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the rating action and where it came from, plus wid.
     */
    public void logAppRatingClick(String action,String from) {
        try {
            Bundle params = new Bundle();
            params.putString("action",action);
            params.putString("from", from);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("app_rating_click", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records where the rating prompt was shown, plus wid.
     */
    public void logAppRatingShow(String from) {
        try {
            Bundle params = new Bundle();
            params.putString("from",from);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("app_rating_show", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends digi_renew_push_request with no parameters.
     */
    public void logDigiRenewPushRequest() {
        try {
            Bundle params = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("digi_renew_push_request", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only search_term is sent, with no locale or wid.
     */
    public void logSearch(String keyword) {
        try {
            Bundle params = new Bundle();
            params.putString("search_term", keyword);
            FirebaseAnalytics.getInstance(context).logEvent("search", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * title, type, sentOn and notificationId are always put, even when null. guid and
     * deliveryMethod are added only when Helper.isNonEmpty accepts them.
     */
    public void logNotificationTap(String title, String type, String sentOn, String id, String guid,String notificationId,String deliveryMethod) {
        try {
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("type", type);
            params.putString("sentOn", sentOn);
            if (Helper.isNonEmpty(guid))
            params.putString("guid", guid);
            params.putString("notificationId",notificationId);
            if (Helper.isNonEmpty(deliveryMethod))
                params.putString("deliveryMethod", deliveryMethod);


            // A null, empty or "0" id is replaced by "N/A", so "0" gives "N/A" while "123" is
            // kept. Reports then see one placeholder instead of missing or zero ids.
            if (id != null && !TextUtils.isEmpty(id) && !id.equalsIgnoreCase("0")) {
                params.putString("id", id);
            } else {
                params.putString("id", "N/A");
            }
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("notification_tap", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same parameters as logNotificationTap under notification_received, so key changes
     * should be made in both methods to keep the two events comparable.
     */
    public void logNotificationReceived(String title, String type, String sentOn, String id, String guid,String notificationId,String deliveryMethod) {
        try {
            Bundle params = new Bundle();
            params.putString("title", title);
            params.putString("type", type);
            params.putString("sentOn", sentOn);
            if (Helper.isNonEmpty(guid))
                params.putString("guid", guid);

            params.putString("notificationId",notificationId);

            if (Helper.isNonEmpty(deliveryMethod))
                params.putString("deliveryMethod", deliveryMethod);

            if (id != null && !TextUtils.isEmpty(id) && !id.equalsIgnoreCase("0")) {
                params.putString("id", id);
            } else {
                params.putString("id", "N/A");
            }
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("notification_received", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends notification_target_tap with only the type, with no locale or wid.
     */
    public void logNotificationTargetTap(String type) {
        try {
            Bundle params = new Bundle();
            params.putString("type", type);
            FirebaseAnalytics.getInstance(context).logEvent("notification_target_tap", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends story_page_referrer with the source and the website id when non-zero.
     */
    public void logStoryPageReferrer(String eventType, String postId, String guId, String categoryName, String source) {
        try {
            Bundle params = new Bundle();
            params.putString("source", source);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("story_page_referrer", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event name equals the "Local_news_" prefix plus "storyTapped", but the Bundle is empty,
     * with no eventType or event keys.
     */
    public void logLocalNewsStoryTapped(){
        try {
            Bundle params = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("Local_news_storyTapped", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * eventType is the event name itself; the post type and position are sent as strings.
     */
    public void logPositionEvent(String eventType, String postType, String position){
        try {
            Bundle params = new Bundle();
            params.putString("post_type",postType);
            params.putString("position", position);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent(eventType, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends volume_share with the volume id and the website id when non-zero.
     */
    public void logVolumeShare(String volumeId) {
        try {
            Bundle params = new Bundle();
            params.putString("volumeId", volumeId);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("volume_share", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The check uses the stored application context, but tracking uses the caller's context, which
     * must be an Activity for trackScreen to record the screen.
     */
    public void trackScreenIfEnabled(String screenName, Context context) {
        if (Helper.isNotRalvotorApp(this.context)) {
            trackScreen(screenName, context);
        }
    }

    /**
     * The given name becomes a parameter of one fixed event, so all such names are grouped under
     * that single event.
     */
    public void logWebEngageEvent(String name) {
        try {
            Bundle params = new Bundle();
            params.putString("webengage_event_name", name);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("webengage_event_tracked", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Behaves like logEventWithBundle: the Bundle is passed through without locale or wid.
     */
    public void logRawEvent(String eventName, Bundle bundle) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * guId and tags are added only when Helper.isNonEmpty accepts them, while postId and postName
     * are always put.
     */
    public void logBookmarkPost(NewsStory newsStory) {
        try {
            Bundle params = new Bundle();
            params.putString("postId", newsStory.postId);
            if (Helper.isNonEmpty(newsStory.guid))
                params.putString("guId", newsStory.guid);
            params.putString("postName", newsStory.getTitle());
            params.putString("language", AppConfiguration.getInstance(context).getAppLocale());
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            if (Helper.isNonEmpty(newsStory.tags)) {
                params.putString("tags", newsStory.tags);
            }
            FirebaseAnalytics.getInstance(context).logEvent("bookmark_post", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes the name, so "click" becomes "widget_click". The caller's Bundle is used as is.
     */
    public void logWidgetEvent(Bundle params, String eventName) {
        try {
            FirebaseAnalytics.getInstance(context).logEvent("widget_" + eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends digi_renew_push with no parameters.
     */
    public void logDigiRenewPush() {
        try {
            Bundle params = new Bundle();
            FirebaseAnalytics.getInstance(context).logEvent("digi_renew_push", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends epaper_status with the status and the website id when non-zero.
     */
    public void logEpaperStatus(String status) {
        try {
            Bundle params = new Bundle();
            params.putString("status", status);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("epaper_status", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is sent under the key ePaperId.
     */
    public void logEpaperShare(String epaperId) {
        try {
            Bundle params = new Bundle();
            params.putString("ePaperId", epaperId);
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                params.putInt("wid", AppConfiguration.getInstance(context).websiteId);
            }
            FirebaseAnalytics.getInstance(context).logEvent("epaper_share", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller names the event, and method is its only parameter.
     */
    public void logMethodEvent(String eventName, String method) {
        try {
            Bundle params = new Bundle();
            params.putString("method", method);
            FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Holds a snapshot of device, build, app and screen details taken when the constructor runs.
     * The public load methods can be called again to refresh a single value.
     */
    public static class DeviceInfo2 {

        private String manufacturer;
        private String model;
        private String osRelease;
        /**
         * Build.VERSION.SDK_INT at construction time.
         */
        private int sdkVersion;
        /**
         * Text such as "360dp X 780dp", built from widthDp and heightDp.
         */
        private String screenSize;
        /**
         * Screen height in density-independent pixels, truncated to an int by measureDisplay.
         */
        private int heightDp;
        private int widthDp;
        private String packageName;
        /**
         * Read by most load methods, so it must be assigned before any of them runs.
         */
        private Context context;
        /**
         * Stays null if the package lookup fails.
         */
        private String appVersion;
        private String board;
        private String device;
        private String display;
        /**
         * The value Settings.Secure returns for ANDROID_ID.
         */
        private String androidId;

        /**
         * The context is assigned first because the screen, package and version loaders read the
         * field. loadAndroidId receives the constructor argument directly.
         */
        public DeviceInfo2(Context context) {
            this.context = context;
            loadScreenSize();
            loadModel();
            loadScreenSize();
            loadManufacturer();
            loadBoard();
            loadDevice();
            loadAppVersion();
            loadPackageName();
            loadSdkVersion();
            loadOsRelease();
            loadDisplay();
            loadAndroidId(context);
        }

        private void loadOsRelease() {
            osRelease = Build.VERSION.RELEASE;
        }

        private void loadSdkVersion() {
            sdkVersion = Build.VERSION.SDK_INT;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getModel() {
            return model;
        }

        public String getOsRelease() {
            return osRelease;
        }

        public String getScreenSize() {
            return screenSize;

        }

        public String getAndroidId() {
            return androidId;
        }

        public String getAppVersion() {
            return appVersion;
        }

        /**
         * On NameNotFoundException the catch is empty, so appVersion keeps its previous value,
         * null on first load.
         */
        public void loadAppVersion() {
            PackageInfo pInfo = null;
            try {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                this.appVersion = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        public void loadPackageName() {
            packageName = context.getPackageName();
        }

        public void loadBoard() {
            board = Build.BOARD;
        }

        public void loadDevice() {
            device = Build.DEVICE;
        }

        public void loadDisplay() {
            display = Build.DISPLAY;
        }

        public void loadManufacturer() {
            manufacturer = Build.MANUFACTURER;
        }

        public void loadModel() {
            this.model = Build.MODEL;
        }

        /**
         * Calls measureDisplay first so widthDp and heightDp are current before formatting. For
         * example, 360 and 780 give "360dp X 780dp".
         */
        public void loadScreenSize() {
            measureDisplay();
            screenSize = widthDp + "dp" + " X " + heightDp + "dp";

        }

        /**
         * Divides pixels by densityDpi / 160, the scale factor for the baseline density of 160
         * dpi. At 480 dpi the scale is 3.0, so 1080 px wide gives 360 dp. The int cast truncates,
         * so 1080 px at 420 dpi gives 411.43 and is stored as 411.
         */
        public void measureDisplay() {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float dpHeight = displayMetrics.heightPixels / (displayMetrics.densityDpi / 160f);
            heightDp = (int) dpHeight;
            float dpWidth = displayMetrics.widthPixels / (displayMetrics.densityDpi / 160f);
            widthDp = (int) dpWidth;
        }

        /**
         * Uses the context passed in, not the field, to reach the content resolver.
         */
        public void loadAndroidId(Context context) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        /**
         * Returns Object's default text of class name and hash, not any of the collected fields.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }

}
