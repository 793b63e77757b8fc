/*
 * Turns each incoming Firebase Cloud Messaging data message into either a system notification or
 * an in-app dialog. onMessageReceived parses the data map into a JSONObject, maps two alternative
 * payload layouts onto the app's own keys, and stores the current message's fields on the service
 * instance. Routing then passes through handleNotificationType to one of the open* methods, each
 * of which builds a PendingIntent for a target screen and calls dispatchNotification. That method
 * picks the channel and either downloads the thumbnail in NotificationImageTask or calls
 * buildAndShowNotification directly. Because the routing methods read shared instance fields
 * rather than parameters, onMessageReceived must fill those fields before any of them run.
 */
package com.ralvotor.whitelabel.other.fcm.fcmNotification;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvotor.whitelabel.EPaper.TitleDescriptionActivity;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.FeedActivities.NotificationHubActivity;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.WebSeriesDetailActivity;
import com.ralvotor.whitelabel.FeedActivities.WebStoryActivity;
import com.ralvotor.whitelabel.FeedActivities.StoryListHolder;
import com.ralvotor.whitelabel.GoodNews.view.GoodNewsActivity;
import com.ralvotor.whitelabel.Horoscope.HoroscopeDetailsActivity;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.awsPush.PushNotificationDailogActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.FeedifyPush;
import com.ralvotor.whitelabel.entity.GetBreakingNewsData;
import com.ralvotor.whitelabel.entity.LocalizationConfig;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.WebEngageConf;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.localNews.LocationFilterActivity;
import com.ralvotor.whitelabel.localNews.LocationNewsActivity;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.utilities.LiveTvNotificationReceiver;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import com.ralvotor.whitelabel.unreadSection.UnreadNewsActivity;
import com.webengage.sdk.android.WebEngage;

import network.RequestManager;
import pushfactory.PushManagerFactory;
import logging.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMessagingService";
    /**
     * Channel used for the builder and the Android O channel; dispatchNotification switches it to
     * the message type for breaking_news and livetv_promotion and back to "general" for other
     * non-empty types.
     */
    String channelId = "general";
    /**
     * Opened in onMessageReceived for each message with text and reopened by saveNotificationList
     * if still null; holds the user's night, sound and vibration toggles, the breaking-news flag
     * and the stored grouped-message set.
     */
    private SharedPreferences notificationPrefs;
    /**
     * Fields from here down hold the values of the message being handled; each new message
     * overwrites them, and the open* methods read them when filling intent extras.
     */
    private String message;
    private String imageUrl;
    private String postId;
    private boolean soundEnabled;
    private boolean vibrationEnabled;
    private String appName;
    private String sentOnTimestamp;
    /**
     * The payload's "type" value; it chooses the route in handleNotificationType, the channel in
     * dispatchNotification and the dialog type when the app is in the foreground.
     */
    private String notificationType;
    private String postType;
    private String category;
    private String webLink;
    private String guid;
    private String sentOn;
    private String shareUrl;
    private String expireTime;
    private String notificationId;
    private String content;
    private String deliveryMethod;
    /**
     * Set by handleNotificationType; when true, openMainActivity and openStory send the tap to
     * NotificationHubActivity instead of the content screen.
     */
    private boolean groupNotificationEnabled;
    /**
     * Static, so it outlives a single message and holds the text lines shown in the grouped inbox
     * notification; it is merged with and saved to the "notifications_list" preference set, so it
     * passes through a HashSet and loses duplicates and order.
     */
    public static ArrayList pendingNotificationMessages = new ArrayList<>();
    private String placeholderText = "";
    private String channelName = "General";
    private String channelDescription = "General";
    /**
     * Payload "url_type"; only the value "image", together with a non-empty thumbnail URL, makes
     * dispatchNotification download a picture.
     */
    private String urlType;
    /**
     * Derived per message from the clock cast to int; used as the PendingIntent request code, in
     * the "dummy_action_" intent action and as the alarm code for live TV reminders, so separate
     * messages get separate PendingIntents instead of FLAG_UPDATE_CURRENT rewriting an earlier
     * one's extras.
     */
    private int requestCode;

    //Video activity is on top
    private boolean isVideoActivityOnTop() {
        // Compares the simple class name of the current activity against the two video screens;
        // any exception leaves the result false. shouldShowNotification uses a true result to post
        // a system notification rather than open a dialog over playback.
        try {
            Activity activity = WhitelabelApplication.getInstance().getCurrentActivity();
            if (activity != null) {
                //check for activity which can not be overlapped by push notification
                if (activity.getClass().getSimpleName().equalsIgnoreCase("LiveVideoActivity") || activity.getClass().getSimpleName().equalsIgnoreCase("NativeVideoPlayActivity")) {
                    AppLog.error("MyFirebaseMsgService", "current_activity- " + activity.getClass().getSimpleName());
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void scheduleLiveTvReminder(Context context) {
        // expireTime carries epoch seconds; formatting them as "yyyy-MM-dd HH:mm:ss" lets the
        // fields below be cut out at fixed offsets. An empty result skips the reminder.
        String timeSpan = Helper.formatEpochSeconds(String.valueOf(expireTime), "yyyy-MM-dd HH:mm:ss");
        if (Helper.isNonEmpty(timeSpan)) {
            int mYear = Integer.parseInt(timeSpan.substring(0, 4));
            // Characters 5–6 hold the month; one is subtracted because Calendar months start at
            // zero, so "03" becomes 2.
            int mMonth = Integer.parseInt(timeSpan.substring(5, 7)) - 1;
            int mDay = Integer.parseInt(timeSpan.substring(8, 10));
            int mHour = Integer.parseInt(timeSpan.substring(11, 13));
            int mMinute = Integer.parseInt(timeSpan.substring(14, 16));
            // The message's requestCode is reused as the reminder's request code, giving each live
            // TV push its own alarm.
            new LiveTvNotificationReceiver().scheduleReminder(context, mYear, mMonth, mDay, mHour, mMinute, requestCode);
        }
    }

    private Boolean isNightTime() {
        // Night runs from 22:00 through 06:59 local time. Example: at 23:15 HOUR_OF_DAY is 23 with
        // PM, so the first test holds; at 06:40 it is 6 with AM, so the second holds; at 07:00
        // neither holds and the result is false.
        Calendar cal = Calendar.getInstance();
        int hour24hrs = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        String meredien = "";
        if (cal.get(Calendar.AM_PM) == Calendar.AM)
            meredien = "am";
        else
            meredien = "pm";
        Boolean isNightTime = false;
        if ((hour24hrs >= 22 && meredien.matches("pm")) || (hour24hrs < 7 && meredien.matches("am"))
                || (hour24hrs == 12 && meredien.matches("am"))) {
            isNightTime = true;
        } else {
            isNightTime = false;
        }
        return isNightTime;
    }

    private String getJsonString(JSONObject jsonObject, String key) {
        // Returns an empty string when the object is null, the key is absent or getString throws,
        // so callers get "" rather than null and only need emptiness checks.
        String value = "";
        if (jsonObject != null) {
            try {
                if (jsonObject.has(key))
                    value = jsonObject.getString(key);

            } catch (JSONException e) {
                value = "";
                e.printStackTrace();
            }
        }
        return value;
    }

    private int getNotificationIcon() {
        return R.drawable.icon_silhouette;
    }

    //open post detail screen
    private void openPostDetail(final Context context, final String sId, String alert, JSONObject notification) {

        // Web series need a full NewsStory before opening, so the post is fetched first and
        // openStory is called from the response; every other post type opens straight away with a
        // null story.
        if (postType.equalsIgnoreCase("web_series")) {
            // Endpoint is the post-by-id base URL, the id, the site key under "/token/", and
            // "/object/full" to request the complete object.
            String url = AppConfiguration.POST_BY_ID_URL + sId + "/token/" + AppConfiguration.getInstance(context).websiteKey + "/object" + "/full";
            RequestManager.getInstance(context).requestJson(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Only a response whose "status" is true gives a story; a false status, a
                        // parse exception or the empty error listener ends without posting
                        // anything.
                        if (response != null && Boolean.valueOf(response.getBoolean("status"))) {
                            JSONObject data = response.getJSONObject("data");
                            NewsStory story = new NewsStory(data);
                            //send intent to open post details
                            openStory(context, sId, notification, story);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, false, false);
        } else {
            //send intent to open post details
            if (Helper.isNonEmpty(sId)) {
                openStory(context, sId, notification, null);
            } else {
                openMainActivity(context, "", notification);
            }

        }
    }

    private void openTitleDetail(final Context context, String title_id, JSONObject optJSONObject) {
        // Opens the title description screen; the payload's content value is passed to
        // putNotificationExtras in the id slot and also as "title_id".
        AppLog.debug(TAG, "loading title detail>>>");
        Intent notificationIntent = new Intent(context, TitleDescriptionActivity.class);
        Helper.putNotificationExtras(context, notificationIntent, content, message, notificationType, sentOn, guid, notificationId, deliveryMethod);
        notificationIntent.putExtra("title_id", title_id);
        AppLog.error("auto", "action id - dummy_action_" + requestCode);
        notificationIntent.setAction("dummy_action_" + requestCode);
        // FLAG_IMMUTABLE is required on Android 12 and later for PendingIntents;
        // FLAG_UPDATE_CURRENT replaces extras of a matching PendingIntent, which requestCode keeps
        // distinct per message.
        PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //dispatch notification
        dispatchNotification(context, intent, optJSONObject);
    }

    private void openWebView(final Context context, String sId, JSONObject optJSONObject) {
        // Opens the given URL in the in-app web view; NEW_TASK is needed because the activity is
        // started from outside an activity context.
        Intent notificationIntent = new Intent(context, WebViewActivity.class);
        Helper.putNotificationExtras(context, notificationIntent, postId, message, notificationType, sentOn, guid, notificationId, deliveryMethod);
        notificationIntent.putExtra("url", sId);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //dispatch notification
        dispatchNotification(context, intent, optJSONObject);
    }

    private void handleNotificationType(JSONObject data, String type) {
        // First decides grouping, then copies the payload into the shared fields, then matches the
        // type case-insensitively; every branch ends in an open* call, except the feature-gated
        // branches, which post nothing when their feature is off or its config lookup throws.
        if (type != null && !TextUtils.isEmpty(type)) {
            FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
            LocalizationConfig notificationHub;
            // Grouping is on only when the notification hub exists and is active, grouping is
            // enabled, image notifications are disabled, and the type is "general" or
            // "post_promotion".
            if (featuresConfig != null && (notificationHub = featuresConfig.notificationHub) != null
                    && notificationHub.isStatus() && featuresConfig.isGroupNotificationEnabled && !featuresConfig.isImageNotificationEnabled
                    && (type.equalsIgnoreCase("general") || type.equalsIgnoreCase("post_promotion")))
                groupNotificationEnabled = true;
            else
                groupNotificationEnabled = false;
            // These fields are read later by the open* methods when filling intent extras and by
            // handleBreakingNews for the web link.
            sentOn = getJsonString(data, "sent_on");
            guid = getJsonString(data, "guid");
            message = getJsonString(data, "message");
            content = getJsonString(data, "content");
            postId = getJsonString(data, "post_id");
            category = getJsonString(data, "category");
            webLink = getJsonString(data, "weblink_url");
            expireTime = getJsonString(data, "expire_time");
            notificationId = getJsonString(data, "notification_id");

            AppLog.debug(TAG, "notification type>>>" + type);
            if (type.equalsIgnoreCase("TITLE_PROMOTION")) {
                AppLog.debug(TAG, "title promotion type notification>>");
                // For title promotions the "content" value is the title id; an empty one opens the
                // main screen.
                String value = getJsonString(data, "content");
                if (value != null && !TextUtils.isEmpty(value)) {
                    //send title id to open director screen
                    openTitleDetail(MyFirebaseMessagingService.this, value, data);

                } else {
                    //send intent to open main activity
                    openMainActivity(MyFirebaseMessagingService.this, "", data);
                }
            } else if (type.equalsIgnoreCase("OPEN_APP")) {
                AppLog.debug(TAG, "open app only>>");
                //send intent to open main activity
                openMainActivity(MyFirebaseMessagingService.this, "", data);
            } else if (type != null && type.equalsIgnoreCase("post_promotion")) {
                handlePostPromotion(data);
            } else if (type.equalsIgnoreCase("livetv_promotion")) {
                // Live TV promotions open the live TV screen and also schedule a reminder from
                // expire_time.
                openRegionalNews(MyFirebaseMessagingService.this, data);

            } else if (type != null && type.equalsIgnoreCase("unread_news_articles")) {
                openUnreadNews(MyFirebaseMessagingService.this, data);
            } else if (type != null && type.equalsIgnoreCase("notifications_hub")) {
                openNotificationHub(MyFirebaseMessagingService.this, data);
            } else if (type != null && type.equalsIgnoreCase("horoscope")) {
                openHoroscope(MyFirebaseMessagingService.this, data);
            } else if (type != null && type.equalsIgnoreCase("epaper")) {
                openEPaper(MyFirebaseMessagingService.this, data);
            } else if (type != null && type.equalsIgnoreCase("regional_news")) {
                try {
                    // Regional news is shown only when location news is enabled in the features
                    // config.
                    if (AppConfiguration.getInstance().platFormConfig.featuresConfig.getLocationNews().isNewsEnable()) {
                        openLocationNews(MyFirebaseMessagingService.this, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (type != null && type.equalsIgnoreCase("category")) {
                openCustomCategory(MyFirebaseMessagingService.this, data);
            } else if (type != null && type.equalsIgnoreCase("good_news")) {
                try {
                    if (AppConfiguration.getInstance(MyFirebaseMessagingService.this).platFormConfig.featuresConfig.getGoodNewsConfig() != null) {
                        openGoodNews(MyFirebaseMessagingService.this, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (type != null && type.equalsIgnoreCase("popular_news")) {
                try {
                    if (AppConfiguration.getInstance(MyFirebaseMessagingService.this).platFormConfig.featuresConfig.popularNewsConfig != null) {
                        openPopularNews(MyFirebaseMessagingService.this, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (type != null && type.equalsIgnoreCase("breaking_news")) {
                // Before building the notification, the send time is saved and the breaking-news
                // flag is set, so these prefs are updated even if building fails.
                String sentOn = getJsonString(data, "sent_on");
                Helper.saveStringPref(this, MyFirebaseMessagingService.class.getName(),
                        "breaking_sent_on", sentOn);
                notificationPrefs.edit().putBoolean("IS_BREAKING_NEWS_ENABLE", true).commit();
                handleBreakingNews(data);
            } else if (type != null && type.equalsIgnoreCase("general")) {

                // General pushes with a web link open the web view; otherwise they open the main
                // screen.
                if (Helper.isNonEmpty(webLink)) {
                    openWebView(MyFirebaseMessagingService.this, webLink, data);
                } else {
                    String alert = getJsonString(data, "alert");
                    openMainActivity(MyFirebaseMessagingService.this, alert != null ? alert : "", data);
                }

            } else {
                //open main activity
                openMainActivity(MyFirebaseMessagingService.this, "", data);
            }
        } else {
            //open main activity
            openMainActivity(MyFirebaseMessagingService.this, "", data);
        }
    }

    private boolean shouldShowNotification(Context context, String type) {
        // A true result means post a system notification; false means onMessageReceived opens an
        // in-app dialog instead. A video screen on top forces true, the process scan sets false
        // when this package is in a foreground process, and the listed content types force true
        // regardless. Example: app in front with type "general" gives false, so a dialog; type
        // "horoscope" gives true.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean shouldShow = true;
        if (isVideoActivityOnTop())
            return true;
        if (am != null) {
            // Scans every running process; a foreground process whose package list contains this
            // app's package means the app is visible.
            for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : appProcess.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            //app is in the foreground, the in-app dialog is shown instead
                            shouldShow = false;
                        }
                    }
                }
            }
        }
        if (type != null && (type.equalsIgnoreCase("unread_news_articles") || type.equalsIgnoreCase("regional_news") || type.equalsIgnoreCase("epaper") || type.equalsIgnoreCase("good_news") || type.equalsIgnoreCase("notifications_hub") || type.equalsIgnoreCase("popular_news") || type.equalsIgnoreCase("horoscope") || type.equalsIgnoreCase("category"))) {
            return true;
        }
        return shouldShow;
    }

    private void buildAndShowNotification(Context context, PendingIntent intent, NotificationCompat.Builder builder, Bitmap imageBitmap, Bitmap largeIcon, FeaturesConfig featuresConfig, JSONObject notification) {
        // Rereads the payload, writing some values into shared fields (sentOn, content, postId,
        // webLink, expireTime, notificationId) and others into locals that shadow fields of the
        // same name. It then picks channel, style, id, sound and vibration, creates the channel on
        // Android O and later, and posts. getJsonString never returns null, so the
        // equalsIgnoreCase calls on type do not need a null check.
        int id;
        sentOn = getJsonString(notification, "sent_on");
        String guid = getJsonString(notification, "guid");
        String message = getJsonString(notification, "message");
        content = getJsonString(notification, "content");
        postId = getJsonString(notification, "post_id");
        String category = getJsonString(notification, "category");
        webLink = getJsonString(notification, "weblink_url");
        expireTime = getJsonString(notification, "expire_time");
        notificationId = getJsonString(notification, "notification_id");
        String imageUrl = getJsonString(notification, "thumb_url");
        String urlType = getJsonString(notification, "url_type");
        String sentOnTimestamp = getJsonString(notification, "sent_on");
        String deliveryMethod = getJsonString(notification, "delivery_method");
        String type = getJsonString(notification, "type");
        LocalizationConfig notificationHub;
        // Same grouping rule as handleNotificationType, recomputed here from the payload's own
        // type.
        boolean groupNotificationEnabled = featuresConfig != null && (notificationHub = featuresConfig.notificationHub) != null
                && notificationHub.isStatus() && featuresConfig.isGroupNotificationEnabled && !featuresConfig.isImageNotificationEnabled
                && (type.equalsIgnoreCase("general") || type.equalsIgnoreCase("post_promotion"));
        // Starts from the channel that dispatchNotification chose; an empty type keeps those
        // values.
        String channelId = this.channelId;
        String channelName = this.channelName;
        String channelDescription = this.channelDescription;
        if (type.equalsIgnoreCase("breaking_news")) {
            channelId = type;
            channelName = "Breaking News";
            channelDescription = "Breaking News";
        } else if (type.equalsIgnoreCase("livetv_promotion")) {
            channelId = type;
            channelName = "Live Tv";
            channelDescription = "Live TV";
        } else if (!TextUtils.isEmpty(type)) {
            channelId = "general";
            channelName = "General";
            channelDescription = "General";
        }
        AppLog.error("autoooo2", "action id - dummy_action_" + guid + "    " + message);

        // The plain text layout is set up unless an image notification can actually be shown,
        // which needs an image URL, url_type "image", the image feature on and a downloaded
        // bitmap.
        if (!(Helper.isNonEmpty(imageUrl) && Helper.isNonEmpty(urlType) && urlType.equalsIgnoreCase("image") && featuresConfig != null && featuresConfig.isImageNotificationEnabled && imageBitmap != null)) {
            builder.setTicker(appName)
                    .setAutoCancel(true)
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(largeIcon)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setChannelId(channelId)
                    .setContentText(message)/*Set the text*/;
        }

        // Before Android N the title carries the app name; from N onward the system header already
        // shows it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            builder.setContentTitle(appName);
        }

        // Grouped path: the stored set wins when present and the in-memory list is used only as
        // the default. Example: stored {"A","B"} with new message "C" gives three lines and "You
        // have 3 Notifications."; the fixed id 0 makes each grouped notification replace the
        // previous one.
        if (groupNotificationEnabled) {
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle("Notification Alerts");
            Set<String> notificationsList = new HashSet<>();
            notificationsList.addAll(pendingNotificationMessages);
            Set<String> notificationsDummyList = notificationPrefs.getStringSet("notifications_list", notificationsList);
            pendingNotificationMessages = new ArrayList<>(notificationsDummyList);
            pendingNotificationMessages.add(message);
            // The list is saved before display, so the next message sees this one even if posting
            // fails.
            saveNotificationList();
            inboxStyle.setSummaryText("You have " + pendingNotificationMessages.size() + " Notifications.");
            for (int i = 0; i < pendingNotificationMessages.size(); i++) {
                inboxStyle.addLine((CharSequence) pendingNotificationMessages.get(i));
            }
            builder.setStyle(inboxStyle);
            id = 0;
        } else {
            // Image path: a custom expanded view shows the bitmap, the formatted send time and the
            // message.
            if (imageUrl != null && !TextUtils.isEmpty(imageUrl) && featuresConfig != null && featuresConfig.isImageNotificationEnabled && imageBitmap != null) {
                NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle();
                // sent_on must be numeric here; a non-numeric value makes Long.parseLong throw out
                // of this method.
                String time = Helper.formatTimestamp(Long.parseLong(sentOnTimestamp), "", "hh:mm a");
                RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.layout_custom_notification);
                expandedView.setImageViewBitmap(R.id.image_news, imageBitmap);
                expandedView.setTextViewText(R.id.tv_news_time, time);
                expandedView.setTextViewText(R.id.tv_news_title, message);
                builder.setSmallIcon(getNotificationIcon())
                        .setCustomBigContentView(expandedView)
                        .setContentTitle(message)
                        .setContentIntent(intent);

            } else {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
                if (Helper.isNonEmpty(category) && !category.equalsIgnoreCase("save_share")) {
                    if (category.equalsIgnoreCase("share")) {
                    }
                }
            }
            // For "auto" delivery the notification id comes from guid, as the intent's action
            // does, so a repeat guid replaces the shown notification. Other deliveries use the
            // clock, so each message stands alone.
            if (Helper.isNonEmpty(deliveryMethod) && deliveryMethod.equalsIgnoreCase("auto")) {
                // Example: two "auto" pushes with the same guid give the same hashCode and
                // therefore the same id, so the second replaces the first.
                AppLog.error("auto", "action id - dummy_action_" + guid + appName);
                id = guid.hashCode();
            } else {
                AppLog.error("auto", "action id - dummy_action_" + requestCode);
                // Casting the millisecond clock to int keeps the low 32 bits, which can be
                // negative; it only needs to differ between messages.
                id = (int) System.currentTimeMillis();
            }
        }
        builder.setAutoCancel(true);
        builder.setContentIntent(intent);
        // The accent color comes from the app's notification_color resource.
        builder.setColor(ContextCompat.getColor(context, R.color.notification_color));
        Uri uri;
        // Chooses a fixed android.resource URI inside this package when the custom-sound flag is
        // set, otherwise the system default notification sound.
        if (getResources().getBoolean(R.bool.is_custom_noti_sound)) {
            uri = Uri.parse("android.resource://"
                    + getPackageName() + "/2131820550");
        } else {
            uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        // Four branches cover the sound and vibration toggle combinations, and hasSound and
        // showVibration carry the choice on to the channel settings below.
        boolean hasSound = true;
        try {
            boolean showVibration = false;
            if (soundEnabled && vibrationEnabled) {
                hasSound = true;
                builder.setSound(uri);
                showVibration = true;
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            } else if (soundEnabled && !vibrationEnabled) {
                hasSound = true;
                showVibration = false;
                builder.setSound(uri);
            } else if (!soundEnabled && vibrationEnabled) {
                showVibration = true;
                hasSound = false;
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                try {
                    builder.setSound(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!soundEnabled && !vibrationEnabled) {
                showVibration = false;
                hasSound = false;
                // A single-entry pattern is only a 1 ms off period, so nothing vibrates.
                builder.setVibrate(new long[]{1});
                try {
                    builder.setSound(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Android keeps a channel's sound, vibration and importance once it exists; creating
            // it again with the same id only updates name and description, so these settings take
            // effect the first time each channel id is created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_MAX;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
                notificationChannel.setDescription(channelDescription);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                if (hasSound) {
                    notificationChannel.setSound(uri, null);
                } else {
                    notificationChannel.setSound(null, null);
                }
                notificationChannel.enableVibration(showVibration);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Posting with an id already on screen replaces that notification.
            notificationManager.notify(id, builder.build());

        } catch (Exception e) {
            // On any failure above, defaults are set on the builder but nothing is posted.
            builder.setDefaults(Notification.DEFAULT_ALL);
            e.printStackTrace();
        }
    }

    //open main activity screen
    private void openMainActivity(Context context, String alertMsg, JSONObject optJSONObject) {
        // Target screen: with feeds enabled, the hub is chosen when grouping or the hub is on,
        // otherwise the main feed; with e-paper enabled instead, the e-paper home is chosen and
        // the content value fills the id slot of the extras.
        Intent notificationIntent = null;
        if (AppConfiguration.getInstance(context).feedsEnabled) {

            boolean isHubEnabled = AppConfiguration.getInstance().platFormConfig.featuresConfig.notificationHub.isStatus();

            if (groupNotificationEnabled) {
                notificationIntent = new Intent(context, NotificationHubActivity.class);
                Helper.putNotificationExtras(context, notificationIntent, postId, message, notificationType, sentOn, guid, notificationId, deliveryMethod);
            } else {
                if (isHubEnabled) {
                    notificationIntent = new Intent(context, NotificationHubActivity.class);
                    Helper.putNotificationExtras(context, notificationIntent, postId, message, notificationType, sentOn, guid, notificationId, deliveryMethod);

                } else {

                    notificationIntent = new Intent(context, MainActivityNewDesign.class);
                    Helper.putNotificationExtras(context, notificationIntent, postId, message, notificationType, sentOn, guid, notificationId, deliveryMethod);

                }

            }
        } else if (AppConfiguration.getInstance(context).ePaperEnabled) {
            // Logging is turned on only for debuggable builds before the e-paper route is built.
            AppLog.enabled = Helper.isAppDebuggable(context);
            notificationIntent = new Intent(context, HomeActivity.class);
            Helper.putNotificationExtras(context, notificationIntent, content, message, notificationType, sentOn, guid, notificationId, deliveryMethod);

        }

        // The alert_message extra carries the stored message text, and the "notification" flag
        // tells the screen it was opened from a push.
        if (message != null && !TextUtils.isEmpty(message)) {
            notificationIntent.putExtra("alert_message", message);
            notificationIntent.putExtra("notification", true);

        }
        AppLog.error("auto", "action id - dummy_action_" + requestCode);
        notificationIntent.setAction("dummy_action_" + requestCode);
        // NEW_TASK is required from a service; CLEAR_TOP with SINGLE_TOP reuses an existing
        // instance of the screen and delivers the intent to it rather than stacking a copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //dispatch notification
        dispatchNotification(context, intent, optJSONObject);
    }

    private void openCustomCategory(Context context, JSONObject optJSONObject) {
        // Category id and name default to empty when the payload lacks them; createCategory wraps
        // them in a Category passed as "custom_cat_object".
        String catId = optJSONObject.optString("cat_id", "");
        String catName = optJSONObject.optString("cat_name", "");
        Category customCatCategory = createCategory(catId, catName);
        Intent notificationIntent = new Intent(this, CustomCategoryActivity.class).putExtra("custom_cat_object", customCatCategory);
        try {
            AppLog.error("auto", "action id - dummy_action_" + requestCode);
            notificationIntent.setAction("dummy_action_" + requestCode);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            dispatchNotification(context, intent, optJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //open detail screen
    private void openStory(Context context, String sId, JSONObject notification, NewsStory story) {
        // Three routes by postType: photos open the gallery with a story built from the message,
        // web_series open the series detail with the fetched story, and everything else opens a
        // web story or the story detail. Each route sends grouped messages to the hub instead.
        if (postType.equalsIgnoreCase("photos")) {
            Intent notificationIntent;
            if (groupNotificationEnabled) {
                notificationIntent = new Intent(context, NotificationHubActivity.class);
                Helper.putNotificationExtras(context, notificationIntent, postId, message, notificationType, sentOn, guid, notificationId, deliveryMethod);
            } else {
                notificationIntent = new Intent(context, PhotoGalleryActivity.class);
                Helper.putNotificationExtras(context, notificationIntent, postId, message, notificationType, sentOn, guid, notificationId, deliveryMethod);

                // The gallery story is assembled locally from the message, post id, guid and, for
                // image payloads, the thumbnail URL.
                NewsStory photosStory = new NewsStory();
                photosStory.setTitle(message);
                photosStory.setPostId(sId);
                if (Helper.isNonEmpty(imageUrl) && Helper.isNonEmpty(urlType) && urlType.equalsIgnoreCase("image")) {
                    photosStory.setFullImage(imageUrl);
                }
                if (Helper.isNonEmpty(guid)) {
                    photosStory.setGuid(guid);
                }
                photosStory.setPostType(postType);
                notificationIntent.putExtra("post", photosStory);
                notificationIntent.putExtra("notification", true);
                notificationIntent.putExtra("title", message);
            }
            // "auto" deliveries name the action from guid plus app name; others use the
            // per-message request code.
            if (Helper.isNonEmpty(deliveryMethod) && deliveryMethod.equalsIgnoreCase("auto")) {
                AppLog.error("auto", "action id - dummy_action_" + guid + appName);
                notificationIntent.setAction("dummy_action_" + guid + appName);
            } else {
                AppLog.error("auto", "action id - dummy_action_" + requestCode);
                notificationIntent.setAction("dummy_action_" + requestCode);
            }
            PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            //dispatch notification
            dispatchNotification(context, intent, notification);
        } else if (story != null && postType.equalsIgnoreCase("web_series")) {
            Intent notificationIntent;
            if (groupNotificationEnabled) {
                notificationIntent = new Intent(context, NotificationHubActivity.class);
                Helper.putNotificationExtras(context, notificationIntent, postId, message, notificationType, sentOn, guid, notificationId, deliveryMethod);
            } else {
                notificationIntent = new Intent(context, WebSeriesDetailActivity.class);
                Helper.putNotificationExtras(context, notificationIntent, postId, message, notificationType, sentOn, guid, notificationId, deliveryMethod);
                // Clears the story list held by StoryListHolder before the series detail opens.
                StoryListHolder.setData(new ArrayList<NewsStory>());

                // The primary category is preferred when present; otherwise the plain category
                // fields are used.
                if (!TextUtils.isEmpty(story.categoryIdPrimary))
                    notificationIntent.putExtra("catData", new Category(story.categoryIdPrimary, story.categoryNamePrimary, story.categoryType));
                else
                    notificationIntent.putExtra("catData", new Category(story.categoryId, story.categoryName, story.categoryType));

                notificationIntent.putExtra("postID", story.postId);
                notificationIntent.putExtra("post", story);
                notificationIntent.putExtra("notification", true);
                notificationIntent.putExtra("title", message);
            }
            if (Helper.isNonEmpty(deliveryMethod) && deliveryMethod.equalsIgnoreCase("auto")) {
                AppLog.error("auto", "action id - dummy_action_" + guid + appName);
                notificationIntent.setAction("dummy_action_" + guid + appName);
            } else {
                AppLog.error("auto", "action id - dummy_action_" + requestCode);
                notificationIntent.setAction("dummy_action_" + requestCode);
            }
            PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            //dispatch notification
            dispatchNotification(context, intent, notification);
        } else {
            Intent notificationIntent;

            if (groupNotificationEnabled) {
                notificationIntent = new Intent(context, NotificationHubActivity.class);
                Helper.putNotificationExtras(context, notificationIntent, postId, message, notificationType, sentOn, guid, notificationId, deliveryMethod);
            } else if (postType.equalsIgnoreCase("web_story")) {
                // Web stories get a single NewsStory carrying only the share URL, passed under
                // "url"; no notification extras are attached on this route.
                ArrayList<NewsStory> newsStories = new ArrayList<>();
                NewsStory webstory = new NewsStory();
                webstory.shareUrl = shareUrl;
                newsStories.add(webstory);
                notificationIntent = new Intent(context, WebStoryActivity.class);
                notificationIntent.putParcelableArrayListExtra("url", newsStories);

            } else {
                // Story detail receives the post id, a starting position of "0" and this class's
                // name as referrer.
                notificationIntent = new Intent(context, StoryDetailActivity.class);
                Helper.putNotificationExtras(context, notificationIntent, postId, message, notificationType, sentOn, guid, notificationId, deliveryMethod);
                notificationIntent.putExtra("postId", sId);
                notificationIntent.putExtra("notification", true);
                notificationIntent.putExtra("position", String.valueOf(0));
                notificationIntent.putExtra("story_referrer", MyFirebaseMessagingService.class.getSimpleName());
            }
            if (Helper.isNonEmpty(deliveryMethod) && deliveryMethod.equalsIgnoreCase("auto")) {
                AppLog.error("auto", "action id - dummy_action_" + guid + appName);
                notificationIntent.setAction("dummy_action_" + guid + appName);
            } else {
                AppLog.error("auto", "action id - dummy_action_" + requestCode);
                notificationIntent.setAction("dummy_action_" + requestCode);
            }
            PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            //dispatch notification
            dispatchNotification(context, intent, notification);
        }


    }

    private void openEPaper(Context context, JSONObject optJSONObject) {
        // The e-paper, good news, horoscope, location, hub, popular and unread routes share one
        // pattern: a fixed target screen, the request-code action, the reuse flags, an immutable
        // PendingIntent and dispatchNotification, with any exception swallowed.
        Intent notificationIntent = new Intent(this, HomeActivity.class);

        try {
            AppLog.error("auto", "action id - dummy_action_" + requestCode);
            notificationIntent.setAction("dummy_action_" + requestCode);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            dispatchNotification(context, intent, optJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGoodNews(Context context, JSONObject optJSONObject) {
        Intent notificationIntent = new Intent(this, GoodNewsActivity.class);

        try {
            AppLog.error("auto", "action id - dummy_action_" + requestCode);
            notificationIntent.setAction("dummy_action_" + requestCode);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            dispatchNotification(context, intent, optJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openHoroscope(Context context, JSONObject optJSONObject) {
        Intent notificationIntent = new Intent(this, HoroscopeDetailsActivity.class);
        // "showDetails" asks the horoscope screen to open its details directly.
        notificationIntent.putExtra("showDetails", true);

        try {
            AppLog.error("auto", "action id - dummy_action_" + requestCode);
            notificationIntent.setAction("dummy_action_" + requestCode);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            dispatchNotification(context, intent, optJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openRegionalNews(Context context, JSONObject optJSONObject) {
        // The live TV intent comes from Helper; a null intent ends the route with no notification
        // and no reminder.
        Intent notificationIntent = Helper.buildLiveTvIntent(context);
        if (notificationIntent == null) {
            return;
        }
        try {
            Helper.putNotificationExtras(
                    context, notificationIntent, postId, message,
                    notificationType, sentOn, guid, notificationId, deliveryMethod);

            AppLog.error("auto", "action id - dummy_action_" + requestCode);
            notificationIntent.setAction("dummy_action_" + requestCode);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent intent =
                    PendingIntent.getActivity(
                            context,
                            requestCode,
                            notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            dispatchNotification(context, intent, optJSONObject);
            // The reminder is scheduled only after the notification has been dispatched, using the
            // expireTime field filled earlier.
            scheduleLiveTvReminder(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //open location news, or the location picker when no location is selected yet
    private void openLocationNews(Context context, JSONObject optJSONObject) {
        Intent notificationIntent = new Intent(this, LocationNewsActivity.class);
        // The selected location is stored per device language; when none is saved for the current
        // language, the location picker opens instead.
        if (TextUtils.isEmpty(RwPref.getInstance(this, "AppConfig").getString("selectedLocation" + Helper.getDeviceLanguageName(), ""))) {
            notificationIntent = new Intent(this, LocationFilterActivity.class);
        }
        // "src" marks the screen as opened from a push.
        notificationIntent.putExtra("src", true);

        try {
            AppLog.error("auto", "action id - dummy_action_" + requestCode);
            notificationIntent.setAction("dummy_action_" + requestCode);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            dispatchNotification(context, intent, optJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openNotificationHub(Context context, JSONObject optJSONObject) {
        Intent notificationIntent = new Intent(this, NotificationHubActivity.class);

        try {
            AppLog.error("auto", "action id - dummy_action_" + requestCode);
            notificationIntent.setAction("dummy_action_" + requestCode);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            dispatchNotification(context, intent, optJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPopularNews(Context context, JSONObject optJSONObject) {
        Intent notificationIntent = new Intent(this, PopularNewsActivity.class);
        try {
            AppLog.error("auto", "action id - dummy_action_" + requestCode);
            notificationIntent.setAction("dummy_action_" + requestCode);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            dispatchNotification(context, intent, optJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openUnreadNews(Context context, JSONObject optJSONObject) {
        Intent notificationIntent = new Intent(this, UnreadNewsActivity.class);

        try {
            AppLog.error("auto", "action id - dummy_action_" + requestCode);
            notificationIntent.setAction("dummy_action_" + requestCode);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, requestCode, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            dispatchNotification(context, intent, optJSONObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handlePostPromotion(JSONObject data) {
        //load data from json
        String alert = getJsonString(data, "alert");
        // A post id that is empty or "0" counts as absent. Example: post_id "0" opens the main
        // screen, while post_id "42" opens the post detail.
        String postId = null;
        //get post_id from json
        postId = getJsonString(data, "post_id");
        //if post id is not null open post details else open main activity
        if (alert == null) {
            alert = "";
        }

        if (postId != null && !TextUtils.isEmpty(postId) && !postId.equalsIgnoreCase("0")) {
            //send intent to open post details
            openPostDetail(MyFirebaseMessagingService.this, postId, alert, data);
        } else {
            //send intent to open main activity
            openMainActivity(MyFirebaseMessagingService.this, alert, data);
        }
    }

    private void dispatchNotification(Context context, PendingIntent intent, JSONObject notification) {
        // Sets appName, picks the channel from the message type, decodes the launcher icon as the
        // large icon, and creates the builder on that channel; an empty type keeps the previous
        // channel values.
        AppLog.debug(TAG, " push  >>> ");
        appName = context.getResources().getString(R.string.app_name);
        if (notificationType != null && !TextUtils.isEmpty(notificationType)) {
            if (notificationType.equalsIgnoreCase("breaking_news")) {
                channelName = "Breaking News";
                channelDescription = "Breaking News";
                channelId = notificationType;
            } else if (notificationType.equalsIgnoreCase("livetv_promotion")) {
                channelId = notificationType;
                channelName = "Live Tv";
                channelDescription = "Live TV";
            } else {
                channelId = "general";
                channelName = "General";
                channelDescription = "General";
            }
        }
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
        // Image payloads download the picture in NotificationImageTask, and the notification is
        // built in its onPostExecute; others are built at once with a null bitmap.
        if (Helper.isNonEmpty(imageUrl) && Helper.isNonEmpty(urlType) && urlType.equalsIgnoreCase("image")) {
            new NotificationImageTask(context, imageUrl, intent, builder, largeIcon, featuresConfig, notification).execute(new String[0]);
        } else {
            buildAndShowNotification(context, intent, builder, null, largeIcon, featuresConfig, notification);
        }
    }

    private void saveNotificationList() {
        // Writes the pending list as a string set, so duplicate messages collapse; commit writes
        // synchronously so the set is stored before the notification is built.
        try {
            if (notificationPrefs == null)
                notificationPrefs = getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = notificationPrefs.edit();
            Set<String> urlsDataSet = new HashSet<>();
            urlsDataSet.addAll(pendingNotificationMessages);
            edit.putStringSet("notifications_list", urlsDataSet);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * make object of category with parameters
     * */

    private Category createCategory(String catId, String catName) {

        // Builds a custom-feed Category with empty type and place id, an empty term list and
        // myFeed off.
        String catPlaceId = "";
        String catNewType = "";
        ArrayList<Category> termList = new ArrayList<Category>();
        Category category = new Category(catId, catName, catNewType, catPlaceId, termList, "", "");
        category.setMyFeed(false);
        return category;
    }

    /*
     * open specific article if article id is available ,
     *           else: open web view if weblink available
     *           as last option: open main activity
     * */

    private void handleBreakingNews(JSONObject data) {
        //load data from json
        String alert = getJsonString(data, "alert");
        // Breaking news tries the article first, then the web link copied from weblink_url in
        // handleNotificationType, then the main screen.
        String postId = null;
        //get post_id from json
        postId = getJsonString(data, "post_id");
        //if post id is not null open post details else open main activity
        if (alert == null) {
            alert = "";
        }

        if (postId != null && !TextUtils.isEmpty(postId) && !postId.equalsIgnoreCase("0")) {
            //send intent to open post details
            openPostDetail(MyFirebaseMessagingService.this, postId, alert, data);
        } else if (Helper.isNonEmpty(webLink)) {
            openWebView(MyFirebaseMessagingService.this, webLink, data);
        } else {
            //send intent to open main activity
            openMainActivity(MyFirebaseMessagingService.this, alert, data);
        }
    }

    private void sendBreakingNewsBroadcast() {
        // Sends an in-process local broadcast with the action "breaking_news" so registered
        // receivers inside the app can react to fresh breaking data.
        Intent mIntent = new Intent("breaking_news");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(mIntent);
    }


    /**
     * Ignores everything when pushes are disabled in the app config or the data map is empty.
     * WebEngage messages are handed to its SDK and still processed below. The payload is then
     * normalized, the shared fields are filled, the night and foreground checks run, and the
     * message becomes a notification or an in-app dialog.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppLog.debug("FCM", "onMessageReceived");
        try {
            if (!AppConfiguration.getInstance(this).isPushNotificationEnabled()) {
                return;
            }
            if (remoteMessage == null)
                return;
            if (remoteMessage.getData().size() > 0) {
                AppLog.error("dataChat", remoteMessage.getData().toString());
                final Map<String, String> data = remoteMessage.getData();
                if (data == null || data.size() <= 0) {
                    return;
                }
                WebEngageConf webEngageConf = AppConfiguration.getInstance().platFormConfig.featuresConfig.webEngageConf;
                if (webEngageConf != null && webEngageConf.isStatus()) {
                    // Only messages whose "source" is "webengage" go to the WebEngage SDK, and
                    // only when its config is active.
                    if (data.containsKey("source") && "webengage".equals(data.get("source"))) {
                        AppLog.debug("LOG_TAG", "web engage on message received");
                        WebEngage.get().receive(data);
                    }
                }

                JSONObject notification = new JSONObject(data);

                // payloads carrying "ia" and "tg" are mapped to the app's notification format
                try {
                    // getString throws when "ia" or "tg" is missing, jumping to the empty catch so
                    // the raw payload is kept. Otherwise keys map across: bi to thumb_url, t to
                    // title, m to message, ct to sent_on, and ln to share_url or weblink_url.
                    notification.getString("ia");
                    notification.getString("tg");
                    JSONObject notificationData = new JSONObject();
                    notificationData.put("delivery_method", "manual");
                    notificationData.put("thumb_url", getJsonString(notification, "bi"));
                    notificationData.put("title", getJsonString(notification, "t"));
                    notificationData.put("message", getJsonString(notification, "m"));
                    notificationData.put("sent_on", getJsonString(notification, "ct"));
                    notificationData.put("post_type", "news");
                    notificationData.put("type", "general");
                    boolean isGeneral = true;
                    if (!TextUtils.isEmpty(getJsonString(notification, "ap"))) {
                        // "ap" holds nested JSON; a non-general type there makes this a content
                        // push. Example: ap {"type":"post_promotion","post_id":"42"} gives type
                        // post_promotion, post_id 42 and category save_share, whereas a missing ap
                        // gives a general push with post_id "0" and the ln link as weblink.
                        JSONObject jsonObject = new JSONObject(getJsonString(notification, "ap"));
                        if (!TextUtils.isEmpty(getJsonString(jsonObject, "type")) && !getJsonString(jsonObject, "type").equalsIgnoreCase("general")) {
                            notificationData.put("type", getJsonString(jsonObject, "type"));
                            notificationData.put("share_url", getJsonString(notification, "ln"));
                            notificationData.put("post_type", getJsonString(jsonObject, "post_type"));
                            notificationData.put("category", "save_share");
                            notificationData.put("guid", getJsonString(jsonObject, "guid"));
                            notificationData.put("post_id", getJsonString(jsonObject, "post_id"));
                            isGeneral = false;
                        }
                        notificationData.put("url_type", getJsonString(jsonObject, "url_type"));
                    }
                    if (isGeneral) {
                        notificationData.put("guid", "");
                        notificationData.put("post_id", "0");
                        notificationData.put("weblink_url", getJsonString(notification, "ln"));
                        notificationData.put("category", "share");
                    }
                    notification = notificationData;
                } catch (Exception e) {
                }

                // payloads carrying "h_id" and "ht_id" are mapped to the app's notification format,
                // falling back to the raw data when mapping fails
                try {
                    // Payloads with both "h_id" and "ht_id" are rebuilt: title fills both title
                    // and message, and sent_on is set to the current time in milliseconds.
                    if (data.get("h_id") != null && data.get("ht_id") != null) {
                        JSONObject hubNotification = new JSONObject(data);
                        try {
                            hubNotification.getString("h_id");
                            hubNotification.getString("ht_id");
                            JSONObject notificationData = new JSONObject();
                            notificationData.put("delivery_method", "manual");
                            notificationData.put("title", getJsonString(hubNotification, "title"));
                            notificationData.put("message", getJsonString(hubNotification, "title"));
                            notificationData.put("sent_on", "" + System.currentTimeMillis());
                            notificationData.put("post_type", "news");
                            notificationData.put("thumb_url", getJsonString(hubNotification, "image"));
                            boolean hasImage = !TextUtils.isEmpty(getJsonString(hubNotification, "image"));
                            if (hasImage) {
                                notificationData.put("url_type", "image");
                            }
                            if (!TextUtils.isEmpty(getJsonString(hubNotification, "custom_params"))
                                    && !getJsonString(hubNotification, "custom_params").equalsIgnoreCase("[]")) {
                                // custom_params is a JSON array of key/value pairs; only guid,
                                // post_id and thumb_url are picked out, and the last match wins
                                // for repeated keys.
                                ArrayList<FeedifyPush> customParams = new Gson().fromJson(getJsonString(hubNotification, "custom_params"), new TypeToken<ArrayList<FeedifyPush>>() {
                                }.getType());
                                String guid = "";
                                String post_id = "";
                                String image = "";
                                for (int i = 0; i < customParams.size(); i++) {
                                    if (customParams.get(i).getKey().equalsIgnoreCase("guid")) {
                                        guid = customParams.get(i).getValue();
                                    } else if (customParams.get(i).getKey().equalsIgnoreCase("post_id")) {
                                        post_id = customParams.get(i).getValue();
                                    } else if (customParams.get(i).getKey().equalsIgnoreCase("thumb_url")) {
                                        image = customParams.get(i).getValue();
                                    }
                                }
                                notificationData.put("guid", guid);
                                notificationData.put("post_id", post_id);
                                // A top-level "image" takes precedence over a thumbnail from
                                // custom_params.
                                if (!hasImage) {
                                    notificationData.put("thumb_url", image);
                                }
                                if (!TextUtils.isEmpty(image)) {
                                    notificationData.put("url_type", "image");
                                }
                                notificationData.put("type", "post_promotion");
                                notificationData.put("share_url", getJsonString(hubNotification, "url"));
                                notificationData.put("category", "save_share");
                            } else {
                                notificationData.put("guid", "");
                                notificationData.put("post_id", "0");
                                notificationData.put("type", "general");
                                notificationData.put("weblink_url", getJsonString(hubNotification, "url"));
                                notificationData.put("category", "share");
                            }
                            notification = notificationData;
                        } catch (Exception e) {
                            // If mapping fails partway, the raw hub payload is used as is.
                            notification = hubNotification;
                        }
                    }
                } catch (Exception e) {
                }

                AppLog.error("JSON_OBJECT", notification.toString());
                String message = getJsonString(notification, "message");
                // These three are set before the message check and are read later by
                // dispatchNotification and openStory.
                urlType = getJsonString(notification, "url_type");
                imageUrl = getJsonString(notification, "thumb_url");
                postType = getJsonString(notification, "post_type");
                // Messages without text are dropped without any notification.
                if (message != null && !TextUtils.isEmpty(message)) {
                    // A fresh request code per message keeps each PendingIntent distinct.
                    requestCode = (int) System.currentTimeMillis();
                    this.message = message;
                    notificationPrefs = getSharedPreferences("notification_enable_database", Context.MODE_PRIVATE);
                    sentOnTimestamp = getJsonString(notification, "sent_on");
                    notificationType = getJsonString(notification, "type");
                    postId = getJsonString(notification, "post_id");
                    guid = getJsonString(notification, "guid");
                    deliveryMethod = getJsonString(notification, "delivery_method");
                    notificationId = getJsonString(notification, "notification_id");
                    shareUrl = getJsonString(notification, "share_url");


                    AnalyticsTracker.getInstance(this)
                            .logNotificationReceived(message, notificationType, sentOnTimestamp, postId, guid, notificationId, deliveryMethod);
                    // Passes when night notifications are allowed (the default) or it is daytime.
                    // Example: with the setting off at 23:00 the message is dropped after being
                    // logged.
                    if (notificationPrefs.getBoolean("ISPUSHNOTIFICATIONNotificationsAtNight", true) || !isNightTime()) {
                        soundEnabled = notificationPrefs.getBoolean("IsPushNotoficationSoundEnabled", true);
                        vibrationEnabled = notificationPrefs.getBoolean("IsPushNotoficationVibrationEnabled", true);
                        // The latest send time is saved before deciding how to show the message.
                        Helper.saveStringPref(this,
                                MyFirebaseMessagingService.class.getName(),
                                "notification_current_timestamp", sentOnTimestamp);
                        if (shouldShowNotification(this, notificationType)) {
                            // Any exception during routing falls back to a main-screen
                            // notification, so a malformed payload still shows something.
                            try {
                                if (notificationType != null && !TextUtils.isEmpty(notificationType))
                                    handleNotificationType(notification, notificationType);
                                else {
                                    //open main activity
                                    openMainActivity(MyFirebaseMessagingService.this, "", notification);
                                }
                            } catch (Exception e) {
                                //open main activity
                                openMainActivity(MyFirebaseMessagingService.this, "", notification);
                                e.printStackTrace();
                            }
                        } else {
                            // Dialog path: breaking news first sets the flag and send time,
                            // fetches breaking data, then broadcasts and opens the dialog; a fetch
                            // error shows nothing.
                            if (notificationType != null && notificationType.equalsIgnoreCase("breaking_news")) {
                                notificationPrefs.edit().putBoolean("IS_BREAKING_NEWS_ENABLE", true).commit();
                                String sentOn = getJsonString(notification, "sent_on");
                                Helper.saveStringPref(this,
                                        MyFirebaseMessagingService.class.getName(),
                                        "breaking_sent_on", sentOn);
                                // A local copy is needed because the anonymous listener can only
                                // capture effectively final variables.
                                JSONObject finalNotification = notification;
                                new GetBreakingNewsData(this, new GetBreakingNewsData.BreakingNewsResponseListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        sendBreakingNewsBroadcast();
                                        startActivity(new Intent(MyFirebaseMessagingService.this, PushNotificationDailogActivity.class).putExtra("type", notificationType).putExtra("alert", message).putExtra("NOTIFICATION_Bundle", finalNotification.toString()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }

                                    @Override
                                    public void onError() {

                                    }
                                });
                            } else {
                                // Other types open the push dialog with the type, the message and
                                // the whole payload as a JSON string.
                                startActivity(new Intent(this, PushNotificationDailogActivity.class).putExtra("type", notificationType).putExtra("alert", message).putExtra("NOTIFICATION_Bundle", notification.toString()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The first token only sets the "is_first_time_newtoken" flag; later tokens go to the push
     * manager. WebEngage gets every token when its config is active.
     */
    @Override
    public void onNewToken(String token) {
        AppLog.debug("MyFirebaseMsgService", "FCM: onNewToken");
        Boolean isNewTokenOpenApp = Helper.getBooleanPref(this, MyFirebaseMessagingService.class.getName(), "is_first_time_newtoken", false);
        if (isNewTokenOpenApp) {
            PushManagerFactory pushFactory = PushManagerFactory.getInstance();
            if (pushFactory != null) {
                pushFactory.getPushManager().updateToken(token, true);
            }
        } else {
            Helper.saveBooleanPref(this, MyFirebaseMessagingService.class.getName(), "is_first_time_newtoken", true);
        }
        if (AppConfiguration.getInstance().platFormConfig != null) {
            FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
            if (featuresConfig != null) {
                WebEngageConf webEngageConf = featuresConfig.webEngageConf;
                if (webEngageConf != null && webEngageConf.isStatus()) {
                    WebEngage.get().setRegistrationID(token);
                }
            }
        }
        AppLog.debug("MyFirebaseMsgService", "FCM: token updated");

    }

    /**
     * Inner, non-static task so it can call buildAndShowNotification on the outer service; it
     * carries the builder, intent, icon, config and payload from dispatchNotification through the
     * download.
     */
    public class NotificationImageTask extends AsyncTask {
        private PendingIntent pendingIntent;
        private Context context;
        private NotificationCompat.Builder builder;
        private Bitmap largeIcon;
        private String imageUrl;
        private JSONObject notification;
        private FeaturesConfig featuresConfig;

        public NotificationImageTask(Context context, String imageUrl, PendingIntent intent, NotificationCompat.Builder builder, Bitmap largeIcon, FeaturesConfig featuresConfig, JSONObject notification) {
            this.context = context;
            this.pendingIntent = intent;
            this.imageUrl = imageUrl;
            this.builder = builder;
            this.notification = notification;
            this.largeIcon = largeIcon;
            this.featuresConfig = featuresConfig;
        }

        /**
         * Reads the imageUrl field and ignores its arguments; returns null on a malformed URL, an
         * I/O error or data BitmapFactory cannot decode. The stream is closed and the connection
         * disconnected in finally blocks.
         */
        protected Bitmap downloadBitmap(String... params) {
            try {
                URL url = null;
                url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    try {
                        return BitmapFactory.decodeStream(input);
                    } finally {
                        input.close();
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * A null bitmap still posts a notification, because buildAndShowNotification then takes
         * the text layout.
         */
        protected void showNotification(Bitmap myBitmap) {
            super.onPostExecute(myBitmap);
            buildAndShowNotification(context, pendingIntent, builder, myBitmap, largeIcon, featuresConfig, notification);
        }

        /**
         * Runs off the main thread, so the network download does not block the caller.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadBitmap((String[]) objects);
        }

        /**
         * Runs on the main thread after the download and hands the result, possibly null, to
         * showNotification.
         */
        @Override
        protected void onPostExecute(Object o) {
            showNotification((Bitmap) o);
        }
    }
}
