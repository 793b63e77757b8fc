/*
 * Shows breaking news in a given LinearLayout, using either text cached in preferences or a fresh
 * fetch. loadBreakingNews replaces the layout's children with a new BreakingNewsLayout. It then
 * reads the cached text and two values stored under MyFirebaseMessagingService's preference name,
 * and checks whether notifications are allowed.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.core.app.NotificationManagerCompat;

import com.ralvotor.whitelabel.FeedActivities.BreakingNewsLayout;
import com.ralvotor.whitelabel.other.fcm.fcmNotification.MyFirebaseMessagingService;
import com.ralvotor.whitelabel.other.helper.Helper;

public class BreakingNewsClass {

    Context context;
    LinearLayout linearLayout;
    boolean fromForeground;

    public BreakingNewsClass(Context context, LinearLayout linearLayout, boolean fromForeground) {
        this.context = context;
        this.linearLayout = linearLayout;
        this.fromForeground = fromForeground;
    }

    public void loadBreakingNews() {
        linearLayout.removeAllViews();
        BreakingNewsLayout breakingNewsLayout = new BreakingNewsLayout(context, linearLayout);
        linearLayout.addView(breakingNewsLayout);
        String data = "";
        try {
            data = Helper.getStringPref(context, BreakingNewsClass.class.getSimpleName(), "BREAKING_NEWS_SAVED_DATA");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String breakingSentOn = Helper.getStringPref(context, MyFirebaseMessagingService.class.getName(), "breaking_sent_on");
        String breakingTimeToBeSaved = Helper.getStringPref(context, MyFirebaseMessagingService.class.getName(), "breaking_time_to_be_saved");

        boolean isPushNotificationEnabledFromApp = Helper.getBooleanPref(context, "notification_enable_database", "IsPushNotificationEnabled", Boolean.TRUE);
        boolean canShowNotificationLocally = NotificationManagerCompat.from(context).areNotificationsEnabled();

        boolean isPushNotificationEnabled = isPushNotificationEnabledFromApp && canShowNotificationLocally;
        // The cached text counts as new when the load comes from the foreground or when the two
        // stored values match, ignoring case.
        boolean isNewNotification = fromForeground || breakingSentOn.equalsIgnoreCase(breakingTimeToBeSaved);

        // This copy is needed because data is reassigned inside the try, so it is not effectively
        // final and the anonymous listener could not capture it.
        final String finalBreakingNewsData = data;
        // Cached text is shown directly only when it is non-empty and new, and notifications are
        // allowed by both the app preference (true by default) and the system; if any check fails,
        // GetBreakingNewsData is used instead.
        if (data != null && !TextUtils.isEmpty(data) && isNewNotification && isPushNotificationEnabled) {
            breakingNewsLayout.showBreakingNews(data);
        } else {
            new GetBreakingNewsData(context, new GetBreakingNewsData.BreakingNewsResponseListener() {

                @Override
                public void onResponse(String response) {
                    breakingNewsLayout.showBreakingNews(response);
                }

                @Override
                public void onError() {
                    // If the fetch fails, older cached text is still shown when there is any;
                    // otherwise nothing is passed to the layout.
                    if (finalBreakingNewsData != null && !TextUtils.isEmpty(finalBreakingNewsData)) {
                        breakingNewsLayout.showBreakingNews(finalBreakingNewsData);
                    }
                }
            });
        }

    }


}
