/*
 * Hosts the notification hub fragment under a styled toolbar, with a banner ad at the bottom.
 * onCreate sets the layout and calls initialize, which processes the launching notification extras
 * and sets up the toolbar. If the design config has not loaded, it fetches it first. The fragment
 * is attached by setupToolbar, or by the fetch error callback without styling. The banner is
 * rebuilt on every resume, paused on pause and destroyed on destroy. A sliders menu item opens the
 * notification control screen.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.commonActivites.NotificationControlActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;

import ads.BannerAdManager;

import settings.BaseActivity;

import org.json.JSONObject;

public class NotificationHubActivity extends BaseActivity {

    /**
     * The activity itself, assigned in initialize. onCreate runs initialize before the options
     * menu is built, so onCreateOptionsMenu can use it.
     */
    private Context context;
    /**
     * The current banner manager; loadBannerAd replaces it on every resume.
     */
    private BannerAdManager bannerAd;

    private void initialize() {
        this.context = NotificationHubActivity.this;
        Bundle notificationBundle = getIntent().getExtras();
        Helper.handleNotificationBundle(this.context, notificationBundle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // When no design config is loaded, the toolbar waits for a fetch. If that fetch fails,
        // setupToolbar is never called, so the fragment is added under an unstyled toolbar.
        if (AppConfiguration.getInstance(context).design == null || AppConfiguration.getInstance().design.toolbarConfig == null) {
            // On success the toolbar is styled with the loaded config and the fragment is
            // attached; the error path attaches the fragment with only a plain title.
            Helper.fetchAppConfig(context, new SsoLoginHelper.SsoCallback() {
                @Override
                public void onSuccess2(JSONObject volleyResult, String reqType) {
                    setupToolbar();
                }

                @Override
                public void onError2(VolleyError error, String reqType) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    getSupportActionBar().setTitle("Notifications");
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(com.ralvotor.whitelabel.eightpmprimetime.R.id.fragment_frame_for_bottom_view, new NotificationHubFragment(), NotificationHubFragment.class.getSimpleName())
                            .commit();
                }
            });
        } else {
            setupToolbar();
        }
        // Runs right after the config fetch starts, without waiting for its result.
        Helper.handleNotificationClick(this,notificationBundle, "notifications_hub");

    }

    /**
     * Besides styling the toolbar, this attaches the hub fragment. If the config fetch above
     * fails, the fragment is attached by the error callback instead.
     */
    private void setupToolbar() {
        Helper.applyToolbarStyle(NotificationHubActivity.this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");
        // The title is wrapped in a span to color it: dark mode uses the resource color, otherwise
        // the config's category label color.
        SpannableString s = new SpannableString(getSupportActionBar().getTitle());
        if (Helper.getInstance().isDarkModeOn(context))
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.ralvotor.whitelabel.eightpmprimetime.R.color.toolbar_title_text_color)), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        else
            s.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfiguration.getInstance(NotificationHubActivity.this).design.toolbarConfig.categoryLabelFontColor)), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        getSupportActionBar().setTitle(s);
        NotificationHubFragment settingsFragment = new NotificationHubFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(com.ralvotor.whitelabel.eightpmprimetime.R.id.fragment_frame_for_bottom_view, settingsFragment, NotificationHubFragment.class.getSimpleName())
                .commit();
    }

    /**
     * Clears the ad container and destroys the previous manager before creating a new one, so each
     * resume leaves a single banner.
     */
    private void loadBannerAd() {
        LinearLayout parent = (LinearLayout) this.findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.adrelativeLayout)
                .findViewById(com.ralvotor.whitelabel.eightpmprimetime.R.id.linearLayout);
        parent.removeAllViews();
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
        bannerAd = new BannerAdManager(parent, (Activity) context, false, "Banner - bottom", false);
        bannerAd.setNotificationFlag(true);
        bannerAd.loadBanner();
    }

    @Override
    public void onBackPressed() {
        // When no other activity is below this one in the task, Helper.openHomeScreen is called
        // before normal back handling finishes this activity.
        if (isTaskRoot()) {
            Helper.openHomeScreen(NotificationHubActivity.this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ralvotor.whitelabel.eightpmprimetime.R.layout.activity_notification_hub);
        initialize();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A missing toolbar config or a malformed color lands in the catch, and the settings item
        // is then not added.
        try {
            int iconColor = Color.parseColor(AppConfiguration.getInstance(NotificationHubActivity.this).design.toolbarConfig.iconsColor);
            if (Helper.getInstance().isDarkModeOn(context))
                iconColor = context.getResources().getColor(com.ralvotor.whitelabel.eightpmprimetime.R.color.toolbar_icon_color);

            Drawable icon;
            icon = new IconDrawable(this, Iconify.IconValue.fa_sliders)
                    .color(iconColor)
                    .actionBarSize();
            // Item id 1 is what onOptionsItemSelected matches to open NotificationControlActivity.
            MenuItem search = menu.add(0, 1, Menu.NONE, "Setting");
            search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            search.setIcon(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroyAd();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed, so it gets the same task-root handling as the
        // back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == 1) {
            startActivity(new Intent(context, NotificationControlActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (bannerAd != null) {
            bannerAd.pauseAd();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is rebuilt, then resumed; any exception is printed and the rest of the screen
        // keeps running.
        try {
            loadBannerAd();
            if (bannerAd != null) {
                bannerAd.resumeAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
