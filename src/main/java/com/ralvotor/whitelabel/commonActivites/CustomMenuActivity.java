/*
 * Presents a menu panel as a full-width window 80% of the screen high, styled from
 * AppConfiguration. It shows branding, the app logo, the HTML app description, a production line
 * with the current year, the version name and social links. onCreate lays out the fixed parts and
 * sizes the window, then calls setupViews, which reads the eight social addresses, hides icons
 * whose address is empty and styles the two buttons. The version is appended only after that,
 * because setupViews assigns contentText. onClick matches the tapped view by reference against the
 * stored fields and opens the matching address with ACTION_VIEW, and back and the menu key both
 * close the panel with the exit animation.
 */
package com.ralvotor.whitelabel.commonActivites;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.squareup.picasso.Picasso;

import logging.AppLog;

import java.util.Calendar;

import mehdi.sakout.fancybuttons.FancyButton;

public class CustomMenuActivity extends Activity {

    /**
     * Read from the package manager in onCreate; stays null if that lookup throws.
     */
    private String versionName;
    private CustomMenuActivity activity;
    private CustomMenuActivity selfRef;

    /**
     * Social addresses filled from AppConfiguration in setupViews. An empty one hides its icon, so
     * a visible icon always has a non-empty address when the screen is built.
     */
    private String facebookUrl = "";
    private String twitterUrl = "";
    private String websiteUrl = "";
    private String pinterestUrl = "";
    private String linkedinUrl = "";
    private String instagramUrl = "";
    private String youtubeUrl = "";
    private String telegramUrl = "";


    private ImageView facebookIcon;
    private ImageView websiteIcon;
    private TextView contentText;
    private TextView productionText;
    private ImageView appLogo;
    private TextView aboutText;
    private TextView aboutPublisherText;

    private LinearLayout brandingLayout;

    private ImageView twitterIcon;
    private ImageView linkedInIcon;
    private ImageView pinterestIcon;
    private ImageView instagramIcon;
    private ImageView youtubeIcon;
    private ImageView telegramIcon;

    private FancyButton browserButton, appButton;

    /**
     * Must run after setContentView, since every lookup here resolves against the custom_menu
     * layout.
     */
    private void setupViews() {

        selfRef = this;

        // buttons
        browserButton = findViewById(R.id.btn_browser);
        // getInstance is called without a context here, after onCreate has already called
        // getInstance(this).
        facebookUrl = AppConfiguration.getInstance().fb_page_url;
        twitterUrl = AppConfiguration.getInstance().twitter_url;
        websiteUrl = AppConfiguration.getInstance().website_url;
        pinterestUrl = AppConfiguration.getInstance().platFormConfig.pinInterest_url;
        linkedinUrl = AppConfiguration.getInstance().platFormConfig.linkedin_url;
        youtubeUrl = AppConfiguration.getInstance().platFormConfig.youtube_url;
        instagramUrl = AppConfiguration.getInstance().platFormConfig.instagram_url;
        telegramUrl = AppConfiguration.getInstance().platFormConfig.telegram_url;

        // True only when all eight addresses are empty, in which case the whole share row is
        // hidden in addition to the per-icon checks below.
        boolean isAllUrlsEmpty;
        isAllUrlsEmpty = TextUtils.isEmpty(facebookUrl)
                && TextUtils.isEmpty(twitterUrl)
                && TextUtils.isEmpty(websiteUrl)
                && TextUtils.isEmpty(pinterestUrl)
                && TextUtils.isEmpty(linkedinUrl)
                && TextUtils.isEmpty(instagramUrl)
                && TextUtils.isEmpty(youtubeUrl)
                && TextUtils.isEmpty(telegramUrl);

        if (isAllUrlsEmpty) {
            findViewById(R.id.shareLL).setVisibility(View.GONE);
        }

        facebookIcon = findViewById(R.id.fbIV);
        twitterIcon = findViewById(R.id.twitIV);
        websiteIcon = findViewById(R.id.webIV);

        linkedInIcon = findViewById(R.id.ivLinkedIn);
        instagramIcon = findViewById(R.id.ivInstagram);
        pinterestIcon = findViewById(R.id.ivPinInterest);

        youtubeIcon = findViewById(R.id.ivYoutube);
        telegramIcon = findViewById(R.id.ivTelegram);

        // Icons are drawn from the Iconify font at action bar size in fixed colors, and the
        // telegram icon comes from a bundled drawable instead. twitterIcon and websiteIcon get no
        // drawable here.
        IconDrawable facebookDrawable = new IconDrawable(selfRef, Iconify.IconValue.fa_facebook_square).color(Color.parseColor("#3A589B")).actionBarSize();
        facebookIcon.setImageDrawable(facebookDrawable);

        IconDrawable youtubeDrawable = new IconDrawable(selfRef, Iconify.IconValue.fa_youtube_square).color(Color.parseColor("#EA3323")).actionBarSize();
        youtubeIcon.setImageDrawable(youtubeDrawable);

        IconDrawable linkedinDrawable = new IconDrawable(selfRef, Iconify.IconValue.fa_linkedin_square).color(Color.parseColor("#3375AB")).actionBarSize();
        linkedInIcon.setImageDrawable(linkedinDrawable);

        IconDrawable instagramDrawable = new IconDrawable(selfRef, Iconify.IconValue.fa_instagram).color(Color.parseColor("#E23364")).actionBarSize();
        instagramIcon.setImageDrawable(instagramDrawable);

        IconDrawable pinterestDrawable = new IconDrawable(selfRef, Iconify.IconValue.fa_pinterest_square).color(Color.parseColor("#A82525")).actionBarSize();
        pinterestIcon.setImageDrawable(pinterestDrawable);

        Drawable telegram = this.getDrawable(R.drawable.telegram);
        telegramIcon.setImageDrawable(telegram);

        // Each icon is hidden on its own when its address is empty, independent of the share row
        // check above.
        if (TextUtils.isEmpty(facebookUrl)) {
            facebookIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(twitterUrl)) {
            twitterIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(websiteUrl)) {
            websiteIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(linkedinUrl)) {
            linkedInIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(instagramUrl)) {
            instagramIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(pinterestUrl)) {
            pinterestIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(youtubeUrl)) {
            youtubeIcon.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(telegramUrl)) {
            telegramIcon.setVisibility(View.GONE);
        }

        appButton = findViewById(R.id.btn_app);
        // Both buttons use the toolbar color as background and the toolbar icon color as text,
        // with a light focus color and a thin black border.
        browserButton.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
        browserButton.setRadius(4);
        browserButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        browserButton.setRadius(4);
        browserButton.setBorderWidth(1);
        browserButton.setBorderColor(getResources().getColor(R.color.black));


        appButton.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));
        appButton.setRadius(4);
        appButton.setFocusBackgroundColor(Color.parseColor("#dddddd"));
        appButton.setRadius(4);
        appButton.setBorderWidth(1);
        appButton.setBorderColor(getResources().getColor(R.color.black));

        browserButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));
        appButton.setTextColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.iconsColor));


        // show contents
        contentText = findViewById(R.id.tvcontent);
    }

    /**
     * callback for activity creation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        AppLog.debug("CustomMenuActivity : onCreate : start");
        super.onCreate(savedInstanceState);

        // A landscape-enabled configuration lets the user's rotation setting choose the
        // orientation; otherwise the panel is locked to portrait.
        if (AppConfiguration.getInstance(this).isLandScapeEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.custom_menu);

        brandingLayout = findViewById(R.id.RWBrandingLayout);

        // Any exception while reading the nested branding flag is printed and leaves the branding
        // layout visible.
        try {
            if (!AppConfiguration.getInstance(this).platFormConfig.featuresConfig.RWBrandingEnabled) {

                brandingLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        appLogo = findViewById(R.id.app_logo);

        productionText = findViewById(R.id.tvProduction);
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        // The year comes from the device clock each time the panel is created.
        productionText.setText("© " + currentYear + " " + getString(R.string.production));

        // Set the app logo
        String appLogoPicture = AppConfiguration.getInstance(CustomMenuActivity.this).design.toolbarConfig.appWideLogo;

        // The toolbar's wide logo is preferred and the app-level logo is the fallback. If both are
        // empty, nothing is loaded and the layout's own image stays.
        if (TextUtils.isEmpty(appLogoPicture)) {
            appLogoPicture = AppConfiguration.getInstance(CustomMenuActivity.this).appWideLogo;
        }
        if (appLogoPicture != null && !TextUtils.isEmpty(appLogoPicture)) {

            // Picasso shows splash_text while the remote image loads.
            Picasso.get().load(appLogoPicture).placeholder(R.drawable.splash_text).into(appLogo);
        }

        LinearLayout ll_logoBackground = findViewById(R.id.ll_logoBackground);
        ll_logoBackground.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance(this).design.toolbarConfig.toolbarColor));

        aboutText = findViewById(R.id.aboutText);
        // LinkMovementMethod makes links in the HTML description clickable.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());
        // The flagged fromHtml overload exists only from Android N; older releases use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            aboutText.setText(Html.fromHtml(AppConfiguration.getInstance(this).appDescription, Html.FROM_HTML_MODE_LEGACY));
        } else {
            aboutText.setText(Html.fromHtml(AppConfiguration.getInstance(this).appDescription));
        }

        aboutPublisherText = findViewById(R.id.aboutRalvotor);

        // assign fields
        activity = this;

        // play enter animation
        playEnterAnimation();

        // read version name and track screen
        try {
            // Version lookup and screen tracking share one try block. A tracking failure after the
            // lookup keeps the version, but a lookup failure skips tracking and leaves versionName
            // null.
            this.versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            AnalyticsTracker.getInstance(selfRef).trackScreenIfEnabled("CustomMenu", selfRef);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //setting the layout of dialogue box
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.width = width;
        // The window is full width and 80% of the screen height, offset down by the remaining 20%.
        // For a 2000-pixel-high screen the height is 1600 and y is 400.
        params.height = ((int) (height * .8));
        params.y = (int) (height - (height * .8));

        this.getWindow().setAttributes(params);

        setupViews();

        // A null versionName is appended as the literal text null, after the hyphen.
        contentText.setText(contentText.getText() + "-" + this.versionName);
    }

    /**
     * Repeats the window sizing from onCreate with the new metrics, so after a rotation the panel
     * is again full width and 80% high. This runs only for changes the activity handles itself,
     * and it relies on the activity field set in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        AppLog.debug("CustomMenuActivity : onConfigurationChanged");

        //setting the layout of dialogue box
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.width = width;
        params.height = ((int) (height * .8));
        params.y = (int) (height - (height * .8));

        this.getWindow().setAttributes(params);
    }

    /**
     * play the enter animation
     */
    private void playEnterAnimation() {
        // Slides the panel in with anim_in while the outgoing screen gets no animation.
        overridePendingTransition(R.anim.anim_in, 0);
    }

    /**
     * play the exit animation
     */
    private void playExitAnimation() {
        // Must be called right after finish so the system applies anim_out to this closing panel.
        overridePendingTransition(0, R.anim.anim_out);
    }

    /**
     * callback when back button is pressed
     */
    @Override
    public void onBackPressed() {
        // Closes without calling super, so only this panel leaves and the exit animation replaces
        // the default one.
        finish();
        playExitAnimation();
    }

    /**
     * callback when items on screen are clicked
     */
    public void onClick(View v) {
        // Buttons and icons are told apart by reference equality with the fields set in
        // setupViews, so a view not assigned there falls through and does nothing.
        if (v == this.browserButton) {
            //Process for browser open.
            AppConfiguration appConfiguration = AppConfiguration.getInstance(this);
            // intent
            Uri destination = Uri.parse("https://www.publisher.example/" );
            Intent intent = new Intent(Intent.ACTION_VIEW, destination);
            startActivity(intent);
        } else if (v == this.appButton) {
            //Process for application store.
            AppConfiguration appConfiguration = AppConfiguration.getInstance(this);
            // A market: URI opens the store listing for a fixed package id.
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.newsapp"));
            startActivity(rateAppIntent);
        } else if (v == facebookIcon) {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
            startActivity(rateAppIntent);
        } else if (v == twitterIcon) {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
            startActivity(rateAppIntent);
        } else if (v == websiteIcon) {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
            startActivity(rateAppIntent);
        } else if (v == linkedInIcon) {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkedinUrl));
            startActivity(rateAppIntent);
        } else if (v == pinterestIcon) {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pinterestUrl));
            startActivity(rateAppIntent);
        } else if (v == instagramIcon) {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl));
            startActivity(rateAppIntent);
        } else if (v == youtubeIcon) {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl));
            startActivity(rateAppIntent);
        } else if (v == telegramIcon) {
            Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(telegramUrl));
            startActivity(rateAppIntent);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key closes the panel with the same exit animation as back and consumes
        // the event; all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            finish();
            // play exit animation
            playExitAnimation();
            return true;
        }
        // propagate
        else {
            return super.onKeyUp(keyCode, event);
        }
    }

}
