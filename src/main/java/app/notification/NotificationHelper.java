/*
 * Builds and posts a fully custom push notification from a NotificationPayload, using collapsed
 * and expanded RemoteViews whose contents change with the Android version, the payload fields and
 * the layout mode. showCustomNotification puts all the work into one Runnable on the main looper,
 * either at once or through a DelayedRunner when the payload has a fetch URL. The Runnable reads
 * single flag characters from the domain config, builds the tap, action, dismiss and share
 * PendingIntents, sets up an optional countdown and sticky state, posts the notification and then
 * fires the received callbacks. createActionIntent, createDismissIntent and createShareAction
 * build the intents, and the static fields hold state from the most recent post.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.izooto.NotificationActionReceiver;
import com.izooto.NotificationDismissedReceiver;
import com.izooto.NotificationTools;
import com.izooto.SdkContext;
import com.izooto.SdkUtils;
import com.izooto.TargetActivity;

import java.math.BigInteger;
import java.util.regex.Pattern;

/**
 * Abstract and made only of static members, so callers use it as a function holder and never
 * create an instance.
 */
public abstract class NotificationHelper {
    /**
     * Elapsed-realtime instant at which the countdown chronometers reach zero. It is only
     * rewritten when a numeric expiry is found, so it keeps the previous notification's value
     * otherwise.
     */
    public static long chronometerBase;
    /**
     * Expiry length in milliseconds last passed to setTimeoutAfter. For example, an expiry value
     * of "90" gives 90 × 1000 = 90,000.
     */
    public static long timeoutMillis ;
    /**
     * Id of the notification being built, shared between the dismiss intent, the action intents
     * and the final notify call. Each run overwrites it; runs happen one after another on the main
     * looper.
     */
    public static int notificationId;

    /**
     * Looks the drawable up by resource name in the host app's package. getIdentifier returns 0
     * when no such resource exists, and then the platform reminder icon is used instead.
     */
    public static int getDefaultIcon() {
        int iconId = com.izooto.SdkContext.appContext.getResources().getIdentifier("ic_stat_izooto_default", "drawable", com.izooto.SdkContext.appContext.getPackageName());
        return iconId != 0 ? iconId : android.R.drawable.ic_popup_reminder;
    }


    /**
     * Does nothing when the SDK has no application context. Otherwise every step below runs later
     * on the main thread, so this method returns before anything is posted.
     */
    public static void showCustomNotification(NotificationPayload notification) {
        if (com.izooto.SdkContext.appContext != null) {
            // A Handler bound to the main looper, so RemoteViews building and notify both run on
            // the UI thread whichever thread called this.
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable =   () -> {
                // An empty title stops the run before any view, intent or callback is made, so
                // nothing is posted and no received callback fires.
                if(notification.getTitle().isEmpty())
                    return;

                // Default "0" values are kept when the config is null or empty. Because the
                // branding step further down only runs on "1", these defaults never trigger it.
                String brandingID="0",brandingId2="0",brandingCount="0",brandingTS="0",brandingDO="0";
                try {
                    // Branding flags are single characters read at fixed offsets from the end of the domain config
                    String currentDomain=SdkUtils.getDomainConfig(notification.getCfg());
                    // The characters are picked by counting back from the end. With a
                    // ten-character config "abcdefghij", the offsets 2, 3, 7 and 9 give 'i', 'h',
                    // 'd' and 'b'. A config shorter than nine characters throws here, the outer
                    // catch logs it, and nothing is posted.
                    if(currentDomain!=null && !currentDomain.isEmpty()) {
                        brandingID = String.valueOf(currentDomain.charAt(currentDomain.length() - 2));
                        brandingId2 = String.valueOf(currentDomain.charAt(currentDomain.length() - 3));
                        brandingCount = String.valueOf(currentDomain.charAt(currentDomain.length() - 3));
                        brandingDO = String.valueOf(currentDomain.charAt(currentDomain.length() - 7));
                        brandingTS = String.valueOf(currentDomain.charAt(currentDomain.length() - 9));
                    }
                    // Icon and banner are prepared before getIconBitmap and getBannerBitmap are
                    // read below, so this order must stay.
                    NotificationTools.prepareIcon(notification.getIcon());

                    SharedPrefs sp = SharedPrefs.getInstance(com.izooto.SdkContext.appContext);
                    NotificationManager notificationManager = (NotificationManager) com.izooto.SdkContext.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The channel is resolved before the builder is made, because
                    // NotificationCompat.Builder takes the channel id in its constructor.
                    String channelId = ChannelHelper.getChannelId(com.izooto.SdkContext.appContext,notificationManager,notification);
                    NotificationTools.prepareBanner(notification.getBanner());

                    Bitmap iconBitmap = notification.getIconBitmap();
                    Bitmap imageBitmap = notification.getBannerBitmap();
                    // Intent for tapping the notification body. The main link goes first and the
                    // two action links follow, together with the two config characters read above.
                    Intent intent = NotificationTools.buildActionIntent(notification, notification.getLink(), notification.getAct1Link(), notification.getAct2Link(), "NO", brandingID, brandingId2, 100, 0);
                    int flags;
                    PendingIntent pendingIntent;
                    // On Android 12 and up the intent opens an activity directly; below that it is
                    // sent as a broadcast, to match the component chosen when the intent was
                    // built. The request code is the current time cut to an int, so each post gets
                    // its own PendingIntent. FLAG_ONE_SHOT lets the tap fire only once.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            flags =PendingIntent.FLAG_ONE_SHOT |PendingIntent.FLAG_IMMUTABLE;
                        pendingIntent = PendingIntent.getActivity(SdkContext.appContext, (int) System.currentTimeMillis(), intent,flags);
                    }else{
                        flags =PendingIntent.FLAG_ONE_SHOT |PendingIntent.FLAG_IMMUTABLE;
                        pendingIntent = PendingIntent.getBroadcast(SdkContext.appContext, (int) System.currentTimeMillis(), intent, flags);
                    }

                    RemoteViews smallRemoteView = new RemoteViews(SdkContext.appContext.getPackageName(),NotificationLayouts.collapsedLayout);
                    smallRemoteView.setTextViewText(R.id.notification_title, notification.getTitle());
                    // From Android 12 the system draws the header and icon around custom views, so
                    // both icons are hidden. Older versions show their own lower-cased app name,
                    // padding and large icon instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        smallRemoteView.setViewVisibility(R.id.largeIcon, View.GONE);
                        smallRemoteView.setViewVisibility(R.id.iconSmall, View.GONE);
                    }
                    else{
                        smallRemoteView.setViewVisibility(R.id.iconSmall, View.VISIBLE);
                        smallRemoteView.setTextViewText(R.id.appName, SdkUtils.getAppName().toLowerCase());
                        smallRemoteView.setViewPadding(R.id.container, 20, 20, 20, 0);
                        smallRemoteView.setViewPadding(R.id.contentLayout, 20, 0, 20, 0);
                        // Compact layout removes the left padding from the subtext and app name;
                        // the normal layout indents the subtext, the second subtext and the app
                        // name by 8 each.
                        if(SdkUtils.isCompactLayout()){
                            smallRemoteView.setViewPadding(R.id.subtext, 0, 0, 0, 0);
                            smallRemoteView.setViewPadding(R.id.appName, 0, 0, 0, 0);
                        }else{
                            smallRemoteView.setViewPadding(R.id.subtext, 8, 0, 0, 0);
                            smallRemoteView.setViewPadding(R.id.subtext2, 8, 0, 0, 0);
                            smallRemoteView.setViewPadding(R.id.appName, 8, 0, 0, 0);
                        }
                        // Large icon falls back from the payload's icon bitmap to the app's
                        // launcher icon. When neither exists, the layout's default image stays.
                        if (iconBitmap != null) {
                            smallRemoteView.setImageViewBitmap(R.id.largeIcon,iconBitmap);
                        } else if(SdkContext.appContext.getApplicationInfo().icon != 0) {
                            smallRemoteView.setImageViewResource(R.id.largeIcon, SdkContext.appContext.getApplicationInfo().icon);
                        }
                    }
                    // Expanded view shown when the user opens the notification; it has the banner,
                    // the action buttons, the share button and the optional dismiss and timer
                    // areas.
                    RemoteViews expandRemoteView = new RemoteViews(SdkContext.appContext.getPackageName(), NotificationLayouts.expandedLayout);
                    expandRemoteView.setTextViewText(R.id.title, notification.getTitle());
                    // When both action names are empty, the whole button row is hidden. The
                    // label-setting steps further down only make single buttons visible.
                    if(notification.getAct1Name().isEmpty() && notification.getAct2Name().isEmpty()){
                        expandRemoteView.setViewVisibility(R.id.rl, View.GONE);
                    }

                    // Same fallback order as the collapsed view, except that on Android 12 and up
                    // the large icon is hidden or cleared to resource 0 rather than shown.
                    if (iconBitmap != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            expandRemoteView.setViewVisibility(R.id.largeIcon, View.GONE);
                        } else {
                            expandRemoteView.setImageViewBitmap(R.id.largeIcon,iconBitmap);
                        }
                    } else if(SdkContext.appContext.getApplicationInfo().icon != 0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            expandRemoteView.setImageViewResource(R.id.largeIcon, 0);
                        } else {
                            expandRemoteView.setImageViewResource(R.id.largeIcon, SdkContext.appContext.getApplicationInfo().icon);
                        }
                    }
                    // Banner falls back from the downloaded bitmap to the SDK-wide default image
                    // resource, and then to the app icon, so the image area is always given a
                    // source.
                    if (imageBitmap != null) {
                        expandRemoteView.setImageViewBitmap(R.id.largeImage, imageBitmap);
                    } else if(SdkContext.defaultImageResource!=0){
                        expandRemoteView.setImageViewResource(R.id.largeImage,SdkContext.defaultImageResource);
                    } else {
                        expandRemoteView.setImageViewResource(R.id.largeImage, SdkContext.appContext.getApplicationInfo().icon);
                    }
                    // The settings area with the app name is only shown before Android 12, where
                    // the custom view has to draw its own header.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        expandRemoteView.setViewVisibility(R.id.appSetting, View.GONE);
                    } else {
                        expandRemoteView.setTextViewText(R.id.appName, SdkUtils.getAppName().toLowerCase());
                        expandRemoteView.setViewVisibility(R.id.appSetting, View.VISIBLE);
                    }

                    // Standard title and text are set next to the custom views. setAutoCancel
                    // removes the notification once its content intent is tapped.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(SdkContext.appContext, channelId)
                            .setSmallIcon(getDefaultIcon())
                            .setContentTitle(notification.getTitle())
                            .setContentText(notification.getMessage())
                            .setContentIntent(pendingIntent)
                            .setCustomContentView(smallRemoteView)
                            .setCustomBigContentView(expandRemoteView)
                            .setSubText(notification.getSubTitle())
                            .setAutoCancel(true);

                    // Expiry handling needs API 26 for setTimeoutAfter. Below that the timer areas
                    // are just hidden. With no expiry at all, the timeout is set to 0 and all
                    // timer views are hidden.
                    if (notification.getExpiryTime() != null && !notification.getExpiryTime().isEmpty()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            try {
                                // An empty computed expiry value means there is no countdown to
                                // show. Then the timeout is 0 and both timer areas are hidden.
                                if (!SdkUtils.getExpiryValue(notification.getCreatedOn(), notification.getExpiryTime()).equals("")) {
                                    // containsDigit only needs one digit anywhere, so a value like
                                    // "12a" passes here, and then parseInt throws. That exception
                                    // is caught and logged below, and the timer views keep their
                                    // layout defaults.
                                    if ((containsDigit(notification.getExpiryTime()))) {
                                        // The value is parsed as whole seconds and multiplied by
                                        // 1000L, so the product is a long. For example, "3600"
                                        // becomes 3,600,000 ms; as int math, values over about
                                        // 2,147,483 seconds would overflow.
                                        long timeOut = Integer.parseInt(SdkUtils.getExpiryValue(notification.getCreatedOn(), notification.getExpiryTime())) *1000L;
                                        timeoutMillis = timeOut;
                                        // Countdown target is now on the elapsed-realtime clock
                                        // plus the timeout. With 3,600,000 ms the chronometers
                                        // start near one hour and count down to zero as the system
                                        // removes the notification.
                                        chronometerBase = SystemClock.elapsedRealtime() + timeoutMillis;
                                        builder.setTimeoutAfter(timeoutMillis);
                                        // From Android 12 the countdown uses the small chronometer
                                        // inside the timer layout, and the subtext padding and
                                        // gravity change with the compact setting. Older versions
                                        // use the legacy chronometer next to the second subtext.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                            smallRemoteView.setViewVisibility(R.id.subtext2, View.GONE);
                                            smallRemoteView.setViewVisibility(R.id.customTime, View.VISIBLE);
                                            smallRemoteView.setViewVisibility(R.id.timerLayout, View.VISIBLE);
                                            expandRemoteView.setViewPadding(R.id.subLayout2, 0, 15, 0, 0);
                                            if(SdkUtils.isCompactLayout()){
                                                smallRemoteView.setViewPadding(R.id.subtext, 10, 0, 0, 0);
                                                smallRemoteView.setInt(R.id.subtext, "setGravity", Gravity.START);
                                                expandRemoteView.setInt(R.id.title, "setGravity", Gravity.START);
                                            }else{
                                                smallRemoteView.setViewPadding(R.id.subtext, 0, 0, 0, 0);
                                                smallRemoteView.setInt(R.id.subtext, "setGravity", Gravity.START);
                                            }
                                            // Countdown mode must be switched on before the base
                                            // is set, so the chronometer counts toward
                                            // chronometerBase instead of counting up from it.
                                            smallRemoteView.setChronometerCountDown(R.id.chronometer_small, true);
                                            smallRemoteView.setChronometer(R.id.chronometer_small, chronometerBase, "%tH:%tM:%tS", true);
                                        } else {
                                            smallRemoteView.setViewVisibility(R.id.customTime, View.GONE);
                                            smallRemoteView.setViewVisibility(R.id.subtext2, View.VISIBLE);
                                            smallRemoteView.setChronometerCountDown(R.id.chronometer_legacy, true);
                                            smallRemoteView.setChronometer(R.id.chronometer_legacy, chronometerBase, "%tH:%tM:%tS", true);
                                        }
                                        // The expanded view always shows its own big chronometer
                                        // with the same base, so both views reach zero at the same
                                        // moment.
                                        expandRemoteView.setViewVisibility(R.id.subLayout2, View.VISIBLE);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                            expandRemoteView.setViewPadding(R.id.subLayout2, 0, 20, 0, 0);
                                        }
                                        expandRemoteView.setChronometerCountDown(R.id.chronometer_big, true);
                                        expandRemoteView.setChronometer(R.id.chronometer_big, chronometerBase, "%tH:%tM:%tS", true);
                                    }
                                } else {
                                    builder.setTimeoutAfter(0);
                                    smallRemoteView.setViewVisibility(R.id.customTime,View.GONE);
                                    expandRemoteView.setViewVisibility(R.id.subLayout2,View.GONE);
                                }
                            } catch (Exception e) {
                                SdkUtils.logException(SdkContext.appContext, e.toString(), "NotificationPreview", "receiveCustomNotification");
                            }
                        } else {
                            // Below API 26 there is no timeout support, so every timer element is
                            // hidden even when an expiry exists.
                            expandRemoteView.setViewVisibility(R.id.subLayout2, View.GONE);
                            smallRemoteView.setViewVisibility(R.id.customTime, View.GONE);
                            smallRemoteView.setViewVisibility(R.id.subtext2, View.GONE);
                        }
                    } else {
                        builder.setTimeoutAfter(0);
                        smallRemoteView.setViewVisibility(R.id.customTime, View.GONE);
                        expandRemoteView.setViewVisibility(R.id.subLayout2, View.GONE);
                        smallRemoteView.setViewVisibility(R.id.subtext2, View.GONE);
                    }

                    // A tag maps to a fixed id, so a later payload with the same tag replaces the
                    // earlier notification. Without a tag, the current time cut to an int is used,
                    // so each post usually gets a new id.
                    if (notification.getTag() != null && !notification.getTag().isEmpty()) {
                        notificationId = SdkUtils.toNotificationId(notification.getTag());
                    } else {
                        notificationId = (int) System.currentTimeMillis();
                    }
                    // Sticky handling only applies when the field is exactly "1". Any other value,
                    // or a device below API 26, hides every dismiss button and turns ongoing off.
                    if (notification.getSticky() != null && !notification.getSticky().isEmpty() && notification.getSticky().equals("1")) {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // Whether the notification is ongoing comes from
                                // SdkUtils.isOngoing, not from the sticky flag alone.
                                builder.setOngoing(SdkUtils.isOngoing(notification));
                                // With an expiry, the collapsed dismiss buttons are hidden and
                                // "tp" is stored under "type"; without one, "p" is stored and the
                                // collapsed dismiss button matching the Android version is shown.
                                if (notification.getExpiryTime() != null && !notification.getExpiryTime().isEmpty()) {
                                    smallRemoteView.setViewVisibility(R.id.action_dismissed_small, View.GONE);
                                    smallRemoteView.setViewVisibility(R.id.action_dismissed_compact, View.GONE);
                                    sp.setString("type", "tp");
                                } else {
                                    sp.setString("type", "p");
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                        if(SdkUtils.isCompactLayout()){
                                            smallRemoteView.setViewPadding(R.id.subtext, 50, 0, 0, 0);
                                            smallRemoteView.setInt(R.id.subtext, "setGravity", Gravity.START);
                                            expandRemoteView.setInt(R.id.title, "setGravity", Gravity.START);
                                        }else{
                                            smallRemoteView.setViewPadding(R.id.subtext, 0, 0, 50, 0);
                                            smallRemoteView.setInt(R.id.subtext, "setGravity", Gravity.START);
                                        }
                                        smallRemoteView.setViewVisibility(R.id.customTime, View.VISIBLE);
                                        smallRemoteView.setViewVisibility(R.id.action_dismissed_compact, View.VISIBLE);
                                        smallRemoteView.setViewVisibility(R.id.timerLayout, View.GONE);
                                    } else {
                                        smallRemoteView.setViewVisibility(R.id.customTime, View.GONE);
                                        smallRemoteView.setViewVisibility(R.id.subtext2, View.GONE);
                                        smallRemoteView.setViewVisibility(R.id.action_dismissed_small, View.VISIBLE);
                                    }
                                }
                                // The expanded dismiss button is shown in both sticky cases; only
                                // the collapsed buttons depend on the expiry.
                                expandRemoteView.setViewVisibility(R.id.action_dismissed, View.VISIBLE);
                                // Must run after notificationId is chosen above, because the id is
                                // placed in the extras and also used as the request code.
                                Intent dismissIntent = createDismissIntent(notification,notificationId);
                                PendingIntent pendingIntentCustom;
                                // Both versions make a broadcast with FLAG_UPDATE_CURRENT and the
                                // notification id as request code, so posting again with the same
                                // id refreshes the extras of the existing PendingIntent. On
                                // Android 12 and up, the intent is also limited to the app's
                                // package.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    dismissIntent.setPackage(SdkUtils.getPackageName(SdkContext.appContext));
                                    pendingIntentCustom = PendingIntent.getBroadcast(SdkContext.appContext,notificationId,dismissIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                }else {
                                    pendingIntentCustom = PendingIntent.getBroadcast(SdkContext.appContext,notificationId,dismissIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                }
                                // One PendingIntent serves all three dismiss buttons, so all three
                                // send the same broadcast.
                                expandRemoteView.setOnClickPendingIntent(R.id.action_dismissed,pendingIntentCustom);
                                smallRemoteView.setOnClickPendingIntent(R.id.action_dismissed_small,pendingIntentCustom);
                                smallRemoteView.setOnClickPendingIntent(R.id.action_dismissed_compact,pendingIntentCustom);
                            } else {
                                expandRemoteView.setViewVisibility(R.id.action_dismissed, View.GONE);
                                smallRemoteView.setViewVisibility(R.id.action_dismissed_small, View.GONE);
                                smallRemoteView.setViewVisibility(R.id.action_dismissed_compact, View.GONE);
                                builder.setOngoing(false);
                            }
                        } catch (Exception e) {
                            SdkUtils.logException(SdkContext.appContext, e.toString(), "NotificationPreview", "receiveCustomNotification");
                        }
                    } else {
                        expandRemoteView.setViewVisibility(R.id.action_dismissed, View.GONE);
                        smallRemoteView.setViewVisibility(R.id.action_dismissed_small, View.GONE);
                        smallRemoteView.setViewVisibility(R.id.action_dismissed_compact, View.GONE);
                        builder.setOngoing(false);
                    }
                    // When the computed expiry is empty, the timeout comes from
                    // SdkUtils.getTimeoutMillis. This replaces the 0 set earlier. Any exception
                    // here is logged, and the earlier timeout stays.
                    try {
                        if(SdkUtils.getExpiryValue(notification.getCreatedOn(), notification.getExpiryTime()).isEmpty()){
                            builder.setTimeoutAfter(SdkUtils.getTimeoutMillis(notification));
                        }
                    } catch (Exception e) {
                        SdkUtils.logException(SdkContext.appContext, e.toString(), "NotificationPreview", "receiveCustomNotification");
                    }
                    try {
                        // intValue keeps the low 32 bits of the BigInteger, which the builder
                        // reads as an ARGB color. Any Throwable is swallowed, so a bad color never
                        // stops the post.
                        BigInteger bgColor = SdkUtils.getAccentColor();
                        if (bgColor != null) {
                            builder.setColor(bgColor.intValue());
                        }
                    } catch (Throwable ignored) {
                    }

                    // On Marshmallow and below, the heads-up popup is given the collapsed custom
                    // view.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        builder.setCustomHeadsUpContentView(smallRemoteView);
                    }
                    // Priority only affects versions before Android 8. From then on, importance
                    // comes from the notification channel.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (notification.getPriority() == 0) {
                            builder.setPriority(Notification.PRIORITY_HIGH);
                        } else {
                            builder.setPriority(Notification.PRIORITY_HIGH);
                        }
                    }
                    // A label longer than 17 characters is cut to its first 14 plus "...", which
                    // is 17. For example, "Download the new app" becomes "Download the n...".
                    // Tildes are removed after cutting, so the shown label can be shorter.
                    if (notification.getAct1Name() != null && !notification.getAct1Name().isEmpty()) {
                        String label1Tag = notification.getAct1Name();
                        if (label1Tag.length() > 17) {
                            label1Tag = label1Tag.substring(0, 14) + "...";
                        }
                        expandRemoteView.setViewVisibility(R.id.adv_label1, View.VISIBLE);
                        expandRemoteView.setTextViewText(R.id.adv_label1, label1Tag.replace("~", ""));
                        // Call type comes from the action's own link, and its request code is the
                        // current time.
                        String trackCall = NotificationTools.getCallType(notification.getAct1Link());
                        // Action 1 puts its own link in the web URL slot and passes the main link
                        // and action 2's link as the two others. The two config characters fill
                        // the click index extras.
                        Intent action1Intent = createActionIntent(notification, notification.getAct1Link(),notification.getLink(), notification.getAct2Link(), trackCall, brandingID, brandingId2, notificationId);
                        PendingIntent pendingIntent1;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            action1Intent.setPackage(SdkUtils.getPackageName(SdkContext.appContext));
                            pendingIntent1 = PendingIntent.getActivity(SdkContext.appContext, (int) System.currentTimeMillis(), action1Intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pendingIntent1 = PendingIntent.getBroadcast(SdkContext.appContext, (int) System.currentTimeMillis(), action1Intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        }
                        expandRemoteView.setOnClickPendingIntent(R.id.adv_label1, pendingIntent1);
                    }
                    if (notification.getAct2Name() != null && !notification.getAct2Name().isEmpty()) {
                        String label2Tag = notification.getAct2Name();

                        if (label2Tag.length() > 17) {
                            label2Tag = label2Tag.substring(0, 14) + "...";
                        }
                        expandRemoteView.setViewVisibility(R.id.adv_label2, View.VISIBLE);
                        expandRemoteView.setTextViewText(R.id.adv_label2,label2Tag.replace("~", ""));
                        String trackCall2 = NotificationTools.getCallType(notification.getAct2Link());
                        // Action 2 is built by NotificationTools.buildActionIntent with index 2,
                        // with its own link first, then the main link and action 1's link.
                        Intent action2Intent = NotificationTools.buildActionIntent(notification, notification.getAct2Link(), notification.getLink(), notification.getAct1Link(), trackCall2, brandingID, brandingId2, notificationId, 2);
                        PendingIntent pendingIntent2;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            action2Intent.setPackage(SdkUtils.getPackageName(SdkContext.appContext));
                            pendingIntent2 = PendingIntent.getActivity(SdkContext.appContext, (int) System.currentTimeMillis(), action2Intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pendingIntent2 = PendingIntent.getBroadcast(SdkContext.appContext, (int) System.currentTimeMillis(), action2Intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        }
                        expandRemoteView.setOnClickPendingIntent(R.id.adv_label2, pendingIntent2);
                    }
                    // Share is always wired. createShareAction puts in placeholder text when the
                    // main link is null or empty.
                    expandRemoteView.setOnClickPendingIntent(R.id.action_share,createShareAction(notification.getLink()));
                    // A tag gives the same id already stored in notificationId, so the dismiss
                    // intent's id and the posted id match in both branches.
                    if(notification.getTag()!=null && !notification.getTag().isEmpty()){
                        notificationManager.notify(SdkUtils.toNotificationId(notification.getTag()), builder.build());
                    }else {
                        notificationManager.notify(notificationId, builder.build());
                    }
                    // Branding work only runs when either of the two flag characters is "1"; the
                    // "0" defaults skip it.
                    if (brandingCount.equalsIgnoreCase("1") || brandingDO.equalsIgnoreCase("1"))
                        NotificationTools.handleBranding(notification, brandingCount, brandingDO, brandingTS);

                    // Without the "hybrid" preference, the app is told about the payload directly.
                    // In hybrid mode the payload is stored first, and then the stored array is
                    // read back from preferences, kept in NotificationTools.payloadJsonArray and
                    // passed with the payload.
                    if (!sp.getBoolean("hybrid")) {
                        com.izooto.SdkContext.onNotificationReceived(notification);
                    } else {
                        NotificationTools.storePayload(SdkContext.appContext, notification);
                        com.izooto.SdkContext.onHybridNotificationReceived(NotificationTools.payloadJsonArray=sp.getString("payloadJsonArray"), notification);

                    }
                    // An action code of 0 means there is nothing extra to do after posting.
                    if(notification.getActionCode() != 0){
                        NotificationTools.handleActionCode(SdkContext.appContext, notification.getActionCode());
                    }
                } catch (Exception e) {
                    SdkUtils.logException(SdkContext.appContext, e.toString(), "receiveCustomNotification", "NotificationCustomView");
                }
            };
            // With a fetch URL, the Runnable is handed to DelayedRunner along with the main-looper
            // handler and the payload, instead of being posted at once.
            if (notification.getFetchUrl() != null && !notification.getFetchUrl().isEmpty()) {
                DelayedRunner delayedRunner = new DelayedRunner(com.izooto.SdkContext.appContext);
                delayedRunner.schedule(handler, runnable, notification);
            }
            else {
                handler.post(runnable);
            }
        }
    }

    /**
     * Builds the broadcast that sticky dismiss buttons send to NotificationDismissedReceiver. It
     * uses the same extra keys as the action intents, so the receivers can read both kinds the
     * same way.
     */
    public static Intent createDismissIntent(NotificationPayload notification,int notificationId) {
        Intent dismissIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            dismissIntent = new Intent(SdkContext.appContext, NotificationDismissedReceiver.class);
        }else{
            dismissIntent = new Intent(SdkContext.appContext, NotificationDismissedReceiver.class);
        }
        dismissIntent.putExtra("WEB_URL", notification.getLink());
        dismissIntent.putExtra("keyNotificationId", notificationId);
        dismissIntent.putExtra("keyInApp", notification.getInApp());
        dismissIntent.putExtra("cid", notification.getId());
        dismissIntent.putExtra("rid", notification.getRid());
        // btn 3 marks a dismiss, where the action intents send 1. Both click index values are
        // fixed at "0" here.
        dismissIntent.putExtra("btn", 3);
        dismissIntent.putExtra("ap", notification.getAp());
        dismissIntent.putExtra("call", "phone");
        dismissIntent.putExtra("act1ID", notification.getAct1Id());
        dismissIntent.putExtra("act2ID", notification.getAct2Id());
        dismissIntent.putExtra("landingURL", notification.getLink());
        dismissIntent.putExtra("act1title", notification.getAct1Name());
        dismissIntent.putExtra("act2title", notification.getAct2Name());
        dismissIntent.putExtra("act1URL", notification.getAct1Link());
        dismissIntent.putExtra("act2URL", notification.getAct2Link());
        dismissIntent.putExtra("clickIndex", "0");
        dismissIntent.putExtra("lastclickIndex", "0");
        dismissIntent.putExtra("push_type", notification.getPushType());
        dismissIntent.putExtra("cfgfordomain", notification.getCfg());
        return dismissIntent;
    }

    /**
     * Builds the click intent for one action, with webURL as the link that is opened. Placeholder
     * substitution only happens when the payload has no fetch URL; otherwise the URLs pass through
     * as given.
     */
    public static Intent createActionIntent(NotificationPayload notification, String webURL,String action1URL,String action2URL, String call, String validDO, String clickIndex, int notificationId) {
        Intent intent;
            // Replace token and device id placeholders in the URLs
            if (notification.getFetchUrl()==null || notification.getFetchUrl().isEmpty()) {
                // Each of the three URLs is handled the same way: if any placeholder is present,
                // the device id replaces both the device-id and UUID placeholders, and tokens kept
                // in preferences replace the token placeholders.
                if (webURL.contains("{~TOKEN~}") || webURL.contains("{~DEVICEID~}") || webURL.contains("{~UUID~}") || webURL.contains("{~HMSTOKEN~}") || webURL.contains("{~FCMTOKEN~}")) {
                    // Only on devices whose manufacturer matches this name does the generic token
                    // come from the "hms_token" preference. This block runs before the
                    // "deviceToken" block, and both can run on the same device.
                    if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
                        String temp = TokenUtils.replaceToken(SdkContext.appContext, "hms_token", webURL, "{~TOKEN~}").replace("{~DEVICEID~}", SdkUtils.getDeviceId(com.izooto.SdkContext.appContext)).replace("{~UUID~}", SdkUtils.getDeviceId(com.izooto.SdkContext.appContext));
                        String temp1 = TokenUtils.replaceToken(SdkContext.appContext, "hms_token", temp, "{~HMSTOKEN~}");
                        temp = TokenUtils.replaceToken(SdkContext.appContext, "deviceToken", temp1, "{~FCMTOKEN~}");
                        webURL = temp;
                    }
                    // Runs whenever a "deviceToken" preference is stored, filling the generic
                    // token from it.
                    if (SharedPrefs.getInstance(SdkContext.appContext).getString("deviceToken") != null) {
                        String temp = TokenUtils.replaceToken(SdkContext.appContext, "deviceToken", webURL, "{~TOKEN~}").replace("{~DEVICEID~}", SdkUtils.getDeviceId(com.izooto.SdkContext.appContext)).replace("{~UUID~}", SdkUtils.getDeviceId(com.izooto.SdkContext.appContext));
                        String temp1 = TokenUtils.replaceToken(SdkContext.appContext, "hms_token", temp, "{~HMSTOKEN~}");
                        temp = TokenUtils.replaceToken(SdkContext.appContext, "deviceToken", temp1, "{~FCMTOKEN~}");
                        webURL = temp;
                    }

                }
                if (action1URL.contains("{~TOKEN~}") || action1URL.contains("{~DEVICEID~}") || action1URL.contains("{~UUID~}") || action1URL.contains("{~HMSTOKEN~}") || action1URL.contains("{~FCMTOKEN~}")) {
                    if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
                        String temp = TokenUtils.replaceToken(SdkContext.appContext, "hms_token", action1URL, "{~TOKEN~}").replace("{~DEVICEID~}", SdkUtils.getDeviceId(com.izooto.SdkContext.appContext)).replace("{~UUID~}", SdkUtils.getDeviceId(com.izooto.SdkContext.appContext));
                        String temp1 = TokenUtils.replaceToken(SdkContext.appContext, "hms_token", temp, "{~HMSTOKEN~}");
                        temp = TokenUtils.replaceToken(SdkContext.appContext, "deviceToken", temp1, "{~FCMTOKEN~}");
                        action1URL = temp;
                    }
                    if (SharedPrefs.getInstance(SdkContext.appContext).getString("deviceToken") != null) {
                        String temp = TokenUtils.replaceToken(SdkContext.appContext, "deviceToken", action1URL, "{~TOKEN~}").replace("{~DEVICEID~}", SdkUtils.getDeviceId(com.izooto.SdkContext.appContext)).replace("{~UUID~}", SdkUtils.getDeviceId(com.izooto.SdkContext.appContext));
                        String temp1 = TokenUtils.replaceToken(SdkContext.appContext, "hms_token", temp, "{~HMSTOKEN~}");
                        temp = TokenUtils.replaceToken(SdkContext.appContext, "deviceToken", temp1, "{~FCMTOKEN~}");
                        action1URL = temp;
                    }
                }
                if (action2URL.contains("{~TOKEN~}") || action2URL.contains("{~DEVICEID~}") || action2URL.contains("{~UUID~}") || action2URL.contains("{~HMSTOKEN~}") || action2URL.contains("{~FCMTOKEN~}")) {
                    if (Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
                        String temp = TokenUtils.replaceToken(SdkContext.appContext, "hms_token", action2URL, "{~TOKEN~}").replace("{~DEVICEID~}", SdkUtils.getDeviceId(com.izooto.SdkContext.appContext)).replace("{~UUID~}", SdkUtils.getDeviceId(com.izooto.SdkContext.appContext));
                        String temp1 = TokenUtils.replaceToken(SdkContext.appContext, "hms_token", temp, "{~HMSTOKEN~}");
                        temp = TokenUtils.replaceToken(SdkContext.appContext, "deviceToken", temp1, "{~FCMTOKEN~}");
                        action2URL = temp;
                    }
                    if (SharedPrefs.getInstance(SdkContext.appContext).getString("deviceToken") != null) {
                        String temp = TokenUtils.replaceToken(SdkContext.appContext, "deviceToken", action2URL, "{~TOKEN~}").replace("{~DEVICEID~}", SdkUtils.getDeviceId(com.izooto.SdkContext.appContext)).replace("{~UUID~}", SdkUtils.getDeviceId(com.izooto.SdkContext.appContext));
                        String temp1 = TokenUtils.replaceToken(SdkContext.appContext, "hms_token", temp, "{~HMSTOKEN~}");
                        temp = TokenUtils.replaceToken(SdkContext.appContext, "deviceToken", temp1, "{~FCMTOKEN~}");
                        action2URL = temp;
                    }
                }
            }

            // On Android 12 and up the intent targets TargetActivity directly; below that it
            // targets NotificationActionReceiver. Callers must pair this with getActivity or
            // getBroadcast in the same way, or the click will not reach the component.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                intent = new Intent(SdkContext.appContext, TargetActivity.class);
            } else {
                intent = new Intent(SdkContext.appContext, NotificationActionReceiver.class);
            }

            // A null webURL is stored as an empty string in both the web URL and landing URL
            // extras.
            intent.putExtra("WEB_URL", webURL != null ? webURL : "");
            intent.putExtra("keyNotificationId", notificationId);
            intent.putExtra("keyInApp", notification.getInApp());
            intent.putExtra("cid", notification.getId());
            intent.putExtra("rid", notification.getRid());
            // btn 1 marks a button or body click, as opposed to 3 for a dismiss.
            intent.putExtra("btn", 1);
            intent.putExtra("ap", notification.getAp());
            intent.putExtra("call", call);
            intent.putExtra("act1ID", notification.getAct1Id());
            intent.putExtra("act2ID", notification.getAct2Id());
            intent.putExtra("landingURL", webURL != null ? webURL : "");
            intent.putExtra("act1title", notification.getAct1Name());
            intent.putExtra("act2title", notification.getAct2Name());
            intent.putExtra("act1URL", action1URL);
            intent.putExtra("act2URL", action2URL);
            // clickIndex carries the validDO parameter and lastclickIndex carries the clickIndex
            // parameter. The action 1 caller passes brandingID and brandingId2 in these slots.
            intent.putExtra("clickIndex", validDO);
            intent.putExtra("lastclickIndex", clickIndex);
            intent.putExtra("push_type", notification.getPushType());
            intent.putExtra("cfgfordomain", notification.getCfg());
            intent.putExtra("ti", notification.getTitle());
        return intent;
    }

    /**
     * Makes an implicit ACTION_SEND chooser target with plain text. The text is the URL, or a
     * fixed message when the URL is null or empty. The request code is the current time, and the
     * intent is immutable.
     */
    public static PendingIntent createShareAction(String webURL) {
        PendingIntent pendingIntent;  Intent sendIntent;int iFlag = PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE;
        if(webURL != null && !webURL.isEmpty()){
            sendIntent = new Intent();
            // NEW_TASK is needed because the activity is started from a PendingIntent that has no
            // activity context. CLEAR_TASK clears that task before the share target opens.
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, webURL);
            sendIntent.setType("text/plain");
            pendingIntent = PendingIntent.getActivity(SdkContext.appContext, (int) System.currentTimeMillis(), sendIntent,iFlag);
        }else {
            sendIntent = new Intent();
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "no url found here");
            sendIntent.setType("text/plain");
            pendingIntent = PendingIntent.getActivity(SdkContext.appContext, (int) System.currentTimeMillis(), sendIntent, iFlag);
        }
        return pendingIntent;
    }

    /**
     * Returns true when the string holds at least one ASCII digit anywhere. For example, "abc1"
     * gives true and "" gives false. The pattern is compiled again on every call.
     */
    public static boolean containsDigit(String s) {
        return Pattern.compile("[0-9]").matcher(s).find();
    }

}
