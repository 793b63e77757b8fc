/*
 * Sends reader-activity events to WebEngage analytics and logs each event name through
 * AnalyticsTracker. The first getInstance call creates the shared instance, grabs the WebEngage
 * analytics object and reads the enabled flag from the app configuration. Later calls return that
 * instance without reading the configuration again. Each track method does nothing while enabled
 * is false. Otherwise it builds an attribute map, tracks it under a fixed event name and then logs
 * that name. enabled stays false when the configuration has no WebEngage section.
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;

import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.WebEngage;

import java.util.HashMap;

import logging.AppLog;

public class AnalyticsHelper {

    /**
     * These three are static, so every AnalyticsHelper, including ones built directly, shares the
     * same analytics object and flag.
     */
    private static AnalyticsHelper instance;
    private static Analytics analytics;
    private Context context;
    private static boolean enabled;


    /**
     * Building one directly sets only context; analytics and enabled are set only by getInstance.
     */
    public AnalyticsHelper(Context context) {
        this.context = context;
    }

    public static AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared instance holds no activity.
            instance = new AnalyticsHelper(context.getApplicationContext());
            analytics = WebEngage.get().analytics();

            if(AppConfiguration.getInstance().platFormConfig.featuresConfig.webEngageConf!=null){
                enabled = AppConfiguration.getInstance().platFormConfig.featuresConfig.webEngageConf.isStatus();
            }
        }
        return instance;
    }

    /**
     * This method has no try block, so a null story throws to the caller.
     */
    public void trackLinkClick(NewsStory story, String link) {
        if (enabled) {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("postId", story.postId);
            eventMap.put("guId", story.guid);
            eventMap.put("postName", story.getTitle());
            eventMap.put("categoryName", story.categoryName);
            eventMap.put("categoryId", story.categoryId);
            eventMap.put("link", link);
            analytics.track("link_click", eventMap);
            AnalyticsTracker.getInstance(context).logWebEngageEvent("link_click");
        }
    }

    public void trackPostRead(NewsStory story, String source) {
        if (enabled) {
            try {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("postId", story.postId);
                eventMap.put("guId", story.guid);
                eventMap.put("postName", story.getTitle());
                // The source attribute is always the literal "category". The caller's source goes
                // under entityName.
                eventMap.put("source", "category");
                eventMap.put("categoryName", story.categoryName);
                eventMap.put("categoryId", story.categoryId);
                eventMap.put("tags", story.tags);
                eventMap.put("entityName", source);
                eventMap.put("language", AppConfiguration.getInstance(context).getAppLocale());
                // wid is sent as text and only for a non-zero websiteId: 57 becomes "57".
                if (AppConfiguration.getInstance(context).websiteId != 0) {
                    eventMap.put("wid", AppConfiguration.getInstance(context).websiteId + "");

                }
                analytics.track("post_read", eventMap);
                AnalyticsTracker.getInstance(context).logWebEngageEvent("post_read");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void trackPostView(NewsStory story, String source) {
        if (enabled) {
            try {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("postId", story.postId);
                eventMap.put("guId", story.guid);
                eventMap.put("postName", story.getTitle());
                eventMap.put("source", "category");
                eventMap.put("categoryName", story.categoryName);
                eventMap.put("categoryId", story.categoryId);
                eventMap.put("tags", story.tags);
                eventMap.put("entityName", source);
                // readTime is the only attribute this event may add beyond trackPostRead. It is
                // sent only when non-null and non-empty.
                if (story.readTime != null && !story.readTime.isEmpty()) {
                    eventMap.put("readTime", story.readTime);
                }
                eventMap.put("language", AppConfiguration.getInstance(context).getAppLocale());
                if (AppConfiguration.getInstance(context).websiteId != 0) {
                    eventMap.put("wid", AppConfiguration.getInstance(context).websiteId + "");

                }
                analytics.track("post_view", eventMap);
                AnalyticsTracker.getInstance(context).logWebEngageEvent("post_view");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void trackSearch(String keyword) {
        if (enabled) {
            try {
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("keyword", keyword);
                analytics.track("search_option_use", eventMap);
                AnalyticsTracker.getInstance(context).logWebEngageEvent("search_option_use");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * index is sent as text, e.g. 2 becomes "2". postType is sent only when Helper.isNonEmpty
     * accepts it. Category fields are sent only when the category is non-null and both its name
     * and id are non-empty.
     */
    public void trackHomeSection(String name, String entityName, int index, String postType, Category category) {
        if (enabled) {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("section", entityName);
            eventMap.put("index", index + "");
            eventMap.put("language", AppConfiguration.getInstance(context).getAppLocale());
            if (Helper.isNonEmpty(postType)) {
                eventMap.put("postType", postType);
            }
            if (AppConfiguration.getInstance(context).websiteId != 0) {
                eventMap.put("wid", AppConfiguration.getInstance(context).websiteId + "");
            }

            if (category != null && Helper.isNonEmpty(category.Name) && Helper.isNonEmpty(category.categoryId)) {
                eventMap.put("categoryName", category.Name);
                eventMap.put("categoryId", category.categoryId);

            }
            analytics.track("home_section_track", eventMap);
            AnalyticsTracker.getInstance(context).logWebEngageEvent("home_section_track");
        }
    }

    public void trackSocialClick(NewsStory story, String source) {
        if (enabled) {
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("postId", story.postId);
            eventMap.put("guId", story.guid);
            eventMap.put("postName", story.getTitle());
            eventMap.put("categoryName", story.categoryName);
            eventMap.put("categoryId", story.categoryId);
            eventMap.put("socialPlatform", source);
            analytics.track("social_button_click", eventMap);
            AnalyticsTracker.getInstance(context).logWebEngageEvent("social_button_click");
        }
    }

    public void trackStoryReferrer(String guId, String postId, String categoryName, String categoryId, String source) {
        if(enabled){
            try {
                // Fetches the analytics object again if it is null, for example when getInstance
                // never ran.
                if (analytics == null) {
                    analytics = WebEngage.get().analytics();
                }
                HashMap<String, Object> eventMap = new HashMap<>();
                eventMap.put("guId", guId);
                eventMap.put("postId", postId);
                eventMap.put("categoryName", categoryName);
                eventMap.put("categoryId", categoryId);
                eventMap.put("source", source);
                analytics.track("story_referrer", eventMap);
                // Also writes the attribute map to the debug log.
                AppLog.debug("LOG_TAG", "Web Engage: " + eventMap);
                AnalyticsTracker.getInstance(context).logWebEngageEvent("story_referrer");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
