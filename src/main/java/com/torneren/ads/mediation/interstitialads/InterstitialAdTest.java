/*
 * Shows a test dialog over an activity, with a colored label that reports whether the SDK is
 * initialized and whether the app is moderated. Each display call stores the activity and a new
 * dialog in static fields and builds the label. It then registers a lifecycle callback that
 * dismisses that dialog when the activity is destroyed, and finally shows the dialog.
 */
package com.torneren.ads.mediation.interstitialads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

public class InterstitialAdTest {
    /**
     * Static fields keep the last activity and dialog until the next display call replaces them
     * or that activity is destroyed.
     */
    static Activity mActivity;
    static Dialog dialog;

    /**
     * Both flags are unboxed, so neither may be null; isModerated is read only when isInitialized
     * is true. Red means not initialized, yellow means initialized but not moderated, and green
     * means both.
     */
    private static void addStateLabel(Dialog dialog, Boolean isInitialized, Boolean isModerated) {
        Context mContext = dialog.getContext();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        TextView tv = new TextView(mContext);
        tv.setPadding(20, 20, 20, 20);
        String bgColor;
        String text;
        if(!isInitialized) {
            bgColor = "#FF0000";
            text = "SDK is not initialized.";
        } else {
            if(!isModerated) {
                bgColor = "#FFFF00";
                text = "SDK successfully initialized. Your application to moderation.";
            } else {
                bgColor = "#00FF00";
                text = "SDK successfully initialized. Your application has been successfully moderated. You can disable the test mode.";
            }
        }
        tv.setText(text);
        tv.setTextColor(mContext.getResources().getColor(android.R.color.black));
        tv.setBackgroundColor(Color.parseColor(bgColor));
        dialog.setTitle("Welcome to Ad Mediation SDK!");
        // The label is added over the dialog's content, full width and as tall as its text.
        dialog.getWindow().addContentView(tv, layoutParams);
        // Uses the static activity, so callers must set mActivity before calling this.
        releaseOnDestroy(mActivity, dialog);
        dialog.show();
    }

    /**
     * Registers one callback per call; it stays registered until the given activity is destroyed,
     * then removes itself.
     */
    private static void releaseOnDestroy(final Activity activity, final Dialog shown) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityResumed(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override public void onActivityDestroyed(Activity a) {
                // Callbacks fire for every activity in the application, so only the matching
                // instance, compared by reference, triggers cleanup.
                if (a != activity) {
                    return;
                }
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                shown.dismiss();
                // A later display call may have replaced the static fields; clearing them only
                // when they still hold this pair keeps the newer dialog and activity.
                if (dialog == shown) {
                    dialog = null;
                }
                if (mActivity == activity) {
                    mActivity = null;
                }
            }
        });
    }

    /**
     * All three display methods behave the same; each replaces the static fields without
     * dismissing an earlier dialog, which stays until its own activity is destroyed.
     */
    public static void displayTestImage(Activity activity, Boolean isInitialized, Boolean isModerated) {
        mActivity = activity;
        dialog = new Dialog(mActivity);
        addStateLabel(dialog, isInitialized, isModerated);
    }

    public static void displayTestVideo(Activity activity, Boolean isInitialized, Boolean isModerated) {
        mActivity = activity;
        dialog = new Dialog(mActivity);
        addStateLabel(dialog, isInitialized, isModerated);
    }

    public static void displayTestRewarded(Activity activity, Boolean isInitialized, Boolean isModerated) {
        mActivity = activity;
        dialog = new Dialog(mActivity);
        addStateLabel(dialog, isInitialized, isModerated);
    }
}
