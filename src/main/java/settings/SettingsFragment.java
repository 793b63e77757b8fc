package settings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.FeedActivities.ChooseLanguage;
import com.ralvotor.whitelabel.commonActivites.BlockedNewsSourcesActivity;
import com.ralvotor.whitelabel.commonActivites.ContentActivity;
import com.ralvotor.whitelabel.commonActivites.NotificationControlActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NameConstant;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedbackConfig;
import com.ralvotor.whitelabel.entity.designConfigs.MultipleSitesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PersonalisationConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PlatformConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SettingsLocalization;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TwinAppConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.CategoryPreferenceDialog;
import com.ralvotor.whitelabel.other.utilities.FeedBackFormActivity;
import com.ralvotor.whitelabel.other.utilities.NewsForMeSettingsDialog;
import com.ralvotor.whitelabel.other.utilities.UserSession;
import com.ralvotor.whitelabel.ssologin.SsoProfileActivity;

import app.feed.ConfirmDialogHelper;
import app.player.PlaybackHelper;
import app.settings.AppConfig;
import logging.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as its own click listener for the footer views and as the listener of the
 * storage-permission explanation dialog.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener , ConfirmDialogHelper.DialogListener {
    /**
     * Host activity, assigned in onCreateView; the dialogs, preferences and intents below use it,
     * so they only work once the view has been created.
     */
    Context context;
    private TextView versionText, copyrightText;
    private RecyclerView recyclerView;
    private LinearLayout brandingLayout;
    private ImageView fbIcon , webIcon , twitterIcon ;
    private SettingsAdapter adapter ;
    /**
     * Raw list taken from the arguments; the category picker is offered only when it holds at
     * least one entry.
     */
    private ArrayList categories ;
    private String fbUrl = "";
    private String twitterUrl = "";
    private String websiteUrl = "";
    private UserSession userSession;
    /**
     * Defaults to "Feed"; when it equals "E-Paper" (case-insensitive) the personalisation rows are
     * left out of the list.
     */
    private String section = "Feed";
    /**
     * Filled from the package info in onCreateView before setupViews appends it to the version
     * label.
     */
    private String versionName ;
    private BookmarkManager bookmarkManager;
    /**
     * Null when the feature chain cannot be read; sendFeedback then falls back to the e-mail path.
     */
    private FeedbackConfig feedbackConfig;
    private PlatformConfig platformConfig;
    private FeaturesConfig featuresConfig;
    /**
     * Set only by initConfigs, and only when reading featuresConfig throws.
     */
    private boolean settingsIconFromRes = false;


    public SettingsFragment() {
    }

    /**
     * Reads the three social URLs from the configuration singleton and hides each icon whose URL
     * is empty. The whole share row is hidden when all three are empty. For example, only a
     * website URL leaves the row and the web icon visible with the other two icons gone. It must
     * run after versionName is known, because it appends that value to the version text.
     */
    private void setupViews(View inflatedView) {
        fbUrl = AppConfiguration.getInstance().fb_page_url;
        twitterUrl = AppConfiguration.getInstance().twitter_url;
        websiteUrl = AppConfiguration.getInstance().website_url;
        if(TextUtils.isEmpty(fbUrl) && TextUtils.isEmpty(twitterUrl) && TextUtils.isEmpty(websiteUrl)) {
            View layout = (View) inflatedView.findViewById(R.id.shareLL);
            layout.setVisibility(View.GONE);
        }
        fbIcon = (ImageView) inflatedView.findViewById(R.id.fbIV);
        twitterIcon = (ImageView) inflatedView.findViewById(R.id.twitIV);
        webIcon = (ImageView) inflatedView.findViewById(R.id.webIV);
        if(TextUtils.isEmpty(fbUrl)) {
            fbIcon.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(twitterUrl)) {
            twitterIcon.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(websiteUrl)) {
            webIcon.setVisibility(View.GONE);
        }
        brandingLayout = (LinearLayout) inflatedView.findViewById(R.id.RWBrandingLayout);
        // Any failure while reading the branding flag is printed and leaves the branding layout
        // visible.
        try {
            if(!AppConfiguration.getInstance(context).platFormConfig.featuresConfig.RWBrandingEnabled) {
                brandingLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // A failure here leaves feedbackConfig null, which sendFeedback treats as a request
            // for the e-mail path.
            feedbackConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.feedbackConfig;
        }catch (Exception e){
            feedbackConfig = null;
        }
        copyrightText = (TextView) inflatedView.findViewById(R.id.copyrightTV);
        // The year comes from the device clock at the moment the view is created.
        copyrightText.setText("© " + Calendar.getInstance().get(Calendar.YEAR)  + ", All Rights Reserved");
        versionText = (TextView) inflatedView.findViewById(R.id.versionTV);
        // Appends to whatever text the layout already holds, so the layout's label acts as the
        // prefix.
        versionText.setText(versionText.getText() + versionName);
        // All four footer views route to this fragment's onClick, which tells them apart by view
        // id.
        fbIcon.setOnClickListener(this);
        twitterIcon.setOnClickListener(this);
        webIcon.setOnClickListener(this);
        brandingLayout.setOnClickListener(this);
    }

    /**
     * Opens the URL supplied by PlaybackHelper in the in-app WebViewActivity; the "Barc Policy"
     * row reaches it.
     */
    private void openWebsite() {
        String url = PlaybackHelper.getUrl(context);
        AppLog.debug(url);
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;
        AppLog.debug(url);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }


    /**
     * Fields are set directly and also kept in the arguments bundle, so a fragment re-created by
     * the system gets its categories and section back.
     */
    public static SettingsFragment newInstance(ArrayList categories, String section) {

        SettingsFragment fragment = new SettingsFragment();
        fragment.categories = categories;
        fragment.section = section;
        Bundle args = new Bundle();
        // The arguments bundle can only be written out when the system saves state if the list and
        // its elements are serializable.
        args.putSerializable("categories", categories);
        args.putString("section", section);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflatedView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Context must be set first, because initConfigs, UserSession, the adapter and the item
        // builder all read it.
        context = getActivity();
        // Arguments win over the fields set by newInstance; the section default keeps the current
        // value when the key is absent.
        if (getArguments() != null) {
            categories = (ArrayList) getArguments().getSerializable("categories");
            section = getArguments().getString("section", section);
        }
        bookmarkManager = BookmarkManager.getInstance(context);
        recyclerView = (RecyclerView) inflatedView.findViewById(R.id.settingRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off, so the list does not take part in nested scrolling with
        // a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        // initConfigs fills featuresConfig and platformConfig, and the UserSession is created,
        // before buildSettingsItems, which reads all three.
        initConfigs();
        userSession = new UserSession(context);

        // Rows are built once per view creation; nothing in this fragment rebuilds them, so
        // configuration changes show the next time the view is created.
        ArrayList<SettingsItem> items = buildSettingsItems();

        adapter = new SettingsAdapter(context, items);
        recyclerView.setAdapter(adapter);
        // versionName is read after the list is built but before setupViews uses it. If the lookup
        // or the screen tracking throws, the error is printed and view setup still runs.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            AnalyticsTracker.getInstance(context).trackScreenIfEnabled("Setting Page", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupViews(inflatedView);
        return inflatedView;
    }

    /**
     * Chooses the feedback channel. With no config or no type, or with type "email" (exact,
     * case-sensitive match), it composes an e-mail. Any other type opens FeedBackFormActivity with
     * the configured settings title, or a default prompt when that title is null or empty.
     */
    private void sendFeedback() {

        if (feedbackConfig != null && feedbackConfig.getType() != null) {

            if (feedbackConfig.getType().equals("email")) {
                sendFeedbackEmail();
            } else {
                Intent inf = new Intent(context, FeedBackFormActivity.class);
                if (feedbackConfig.getTitleFromSettings() != null && !feedbackConfig.getTitleFromSettings().isEmpty()) {
                    inf.putExtra("title", feedbackConfig.getTitleFromSettings());
                } else {
                    inf.putExtra("title", "Please provide your feedback");
                }
                startActivity(inf);
            }

        } else {
            sendFeedbackEmail();
        }
    }

    /**
     * Fires an ACTION_VIEW intent with a mailto: URI to the configured feedback address, or to a
     * built-in default when the configured one is null or empty. The subject names the app. The
     * body lists device model, OS release, screen size, manufacturer and app version, each on its
     * own tab-indented line.
     */
    private void sendFeedbackEmail() {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        String feedbackEmail = AppConfiguration.getInstance(context).feedbackEmail != null &&
                !AppConfiguration.getInstance(context).feedbackEmail.equals("") ? AppConfiguration.getInstance(context).feedbackEmail : "helpdesk@support.example";
        AnalyticsTracker.DeviceInfo2 deviceInfo2 = new AnalyticsTracker.DeviceInfo2(context);
        String subject = "Feedback For " + AppConfiguration.getInstance(context).appName + " Android App";
        String message = "\tDevice Info :\n" +
                "\tModel Name : " + deviceInfo2.getModel() + "\n" +
                "\tAndroid OS Version : " + deviceInfo2.getOsRelease() + "\n" +
                "\tMobile Resolution : " + deviceInfo2.getScreenSize() + "\n" +
                "\tManufacturer : " + deviceInfo2.getManufacturer() + "\n" +
                "\tApplication Version : " + deviceInfo2.getAppVersion() + "\n\n";
        // Subject and body travel as the query parameters of the mailto URI.
        String uriText = "mailto:" + feedbackEmail +
                "?subject=" + subject +
                "&body=" + message;
        intent.setData(Uri.parse(uriText));
        // startActivity throws ActivityNotFoundException if nothing on the device handles the
        // mailto intent.
        startActivity(intent);


    }

    /**
     * Shows a short Snackbar on the activity's content view; if the fragment has no activity by
     * then, the exception is printed instead of propagating.
     */
    private void showSnackbar(String message) {
        try {
            Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1234 pairs this method with requestStoragePermission. The offline-data
        // dialog opens only when the first, and only, requested permission was granted. A denial,
        // or an empty result array as when the request is cancelled, does nothing.
        switch (requestCode) {
            case 1234: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showClearOfflineDialog();
                }
                return;
            }
        }

    }

    /**
     * Reached from onAccept after the user agrees to the explanation dialog; the system prompt's
     * answer returns to onRequestPermissionsResult with code 1234.
     */
    private void requestStoragePermission() {
        requestPermissions(
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                1234);
    }

    /**
     * Binds the SettingsItem list to rows inflated from settings_list_item. An item with no usable
     * icon is drawn as a section heading; any other item is a tappable row whose key decides what
     * a tap does.
     */
    public class SettingsAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<SettingsItem> items;
        /**
         * When true, an item's drawable resource takes precedence over its Iconify glyph.
         */
        private boolean iconFromConfig = false;

        public SettingsAdapter(Context context, ArrayList<SettingsItem> items) {
            this.context = context;
            this.items = items;
            // The flag stays false when the features config is absent.
            if(AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null) {
                iconFromConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isSettingsIconFromRes();
            }
        }

        /**
         * Holds the title, leading icon, trailing arrow and the container that receives the click
         * listener.
         */
        public class SettingsViewHolder extends RecyclerView.ViewHolder {
            private TextView titleText;
            private ImageView arrowIcon, itemIcon;
            private RelativeLayout itemContainer;

            public SettingsViewHolder(View view) {
                super(view);
                titleText = (TextView) view.findViewById(R.id.item);
                arrowIcon = (ImageView) view.findViewById(R.id.arrow_iconIV);
                itemIcon = (ImageView) view.findViewById(R.id.item_iconIV);
                itemContainer = (RelativeLayout) view.findViewById(R.id.itemLL);
            }
        }

        /**
         * Attaches a fresh listener on each bind, with the position captured at bind time. On a
         * tap it looks up that item's key and compares it case-insensitively against the keys in
         * order, so the first matching branch wins.
         */
        private void bindClickListener(final int position, View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View look) {
                    String key = items.get(position).getKey();
                    if (key.equalsIgnoreCase(NameConstant.clearCache)) {
                        showClearCacheDialog();
                    } else if (key.equalsIgnoreCase(NameConstant.clearOfflineData)) {
                        // Without storage read permission, an explanation dialog is shown first
                        // with this fragment as its listener. onAccept then requests the
                        // permission, and the clear dialog opens from onRequestPermissionsResult.
                        // With permission already granted, the dialog opens directly.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ConfirmDialogHelper helper = new ConfirmDialogHelper(context, "Access Storage", context.getString(R.string.external_storage_permission_text));
                            helper.setListener(SettingsFragment.this);
                            helper.buildDialog();
                            helper.showDialog();
                        } else {
                            showClearOfflineDialog();
                        }
                    } else if (key.equalsIgnoreCase(NameConstant.clearBookmark)) {
                        showClearBookmarksDialog();
                    } else if (key.equalsIgnoreCase(NameConstant.selectLanguage)) {
                        Intent chooseLanguage = new Intent(context, ChooseLanguage.class);
                        context.startActivity(chooseLanguage);
                    } else if (key.equalsIgnoreCase(NameConstant.sendFeedback)) {
                        sendFeedback();
                    } else if (key.equalsIgnoreCase(NameConstant.shareApp)) {
                        // Shares the configured share message as plain text, followed by the app
                        // URL on a new line, through a chooser. Request code 1 is what
                        // onActivityResult logs as share_app.
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_TEXT,
                                Helper.getShareMessage(context) + "\n" + AppConfiguration.getInstance(context).appUrl);
                        share.putExtra(Intent.EXTRA_SUBJECT,
                                Helper.getShareSubject(context));
                        share.setType("text/plain");
                        Intent s = Intent.createChooser(share, "Share Using...");
                        startActivityForResult(s, 1);
                    } else if (key.equalsIgnoreCase(NameConstant.rateUs)) {
                        final Intent rate = new Intent(Intent.ACTION_VIEW);
                        // When a test package name is configured, the store link uses it instead
                        // of this app's own package name.
                        if (AppConfiguration.appTestPackageName.equalsIgnoreCase("")) {
                            rate.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                        } else {
                            rate.setData(Uri.parse("market://details?id=" + AppConfiguration.appTestPackageName));
                        }
                        startActivity(rate);
                    } else if (key.equalsIgnoreCase(NameConstant.aboutUs)) {
                        // About, contact, privacy and terms all open ContentActivity; the key
                        // passed as the "content" extra tells it which page to show.
                        Intent about = new Intent(context, ContentActivity.class);
                        about.putExtra("content", NameConstant.aboutUs);
                        startActivity(about);
                    } else if (key.equalsIgnoreCase(NameConstant.contactUs)) {
                        Intent contact = new Intent(context, ContentActivity.class);
                        contact.putExtra("content", NameConstant.contactUs);
                        startActivity(contact);
                    } else if (key.equalsIgnoreCase(NameConstant.privacyPolicy)) {
                        Intent privacyPolicy = new Intent(context, ContentActivity.class);
                        privacyPolicy.putExtra("content", NameConstant.privacyPolicy);
                        startActivity(privacyPolicy);
                    } else if (key.equalsIgnoreCase(NameConstant.termsConditions)) {
                        Intent termsNConditions = new Intent(context, ContentActivity.class);
                        termsNConditions.putExtra("content", NameConstant.termsConditions);
                        startActivity(termsNConditions);
                    } else if (key.equalsIgnoreCase(NameConstant.myProfile)) {
                        Intent myProfile = new Intent(context, SsoProfileActivity.class);
                        startActivity(myProfile);
                    } else if (key.equalsIgnoreCase(NameConstant.deleteAccount) || key.equalsIgnoreCase(NameConstant.licenses)) {

                    } else if (key.equalsIgnoreCase(NameConstant.blocked_news_sources)) {
                        Intent blockedNews = new Intent(context, BlockedNewsSourcesActivity.class);
                        startActivity(blockedNews);
                    }
                    else if (key.equalsIgnoreCase(NameConstant.licenses)) {
                        Intent licenses = new Intent(context, ContentActivity.class);
                        licenses.putExtra("content", NameConstant.licenses);
                        startActivity(licenses);
                    } else if (key.equalsIgnoreCase(NameConstant.SELECT_CATEGORIES)) {
                        // The category dialog opens only with a non-empty categories list;
                        // otherwise the tap does nothing. On save it confirms on the activity's
                        // content view, and a Toast replaces the Snackbar when that fails, for
                        // example when the context is not an Activity.
                        ToolbarConfig toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;
                        if (categories != null && categories.size() > 0) {

                            final CategoryPreferenceDialog categoryPreferenceDialog = new CategoryPreferenceDialog(context, categories, toolbarConfig);
                            categoryPreferenceDialog.setListener(new CategoryPreferenceDialog.SaveCallback() {
                                @Override
                                public void onSaved() {


                                    try {
                                        Snackbar.make(((Activity) context).findViewById(android.R.id.content), "Categories Updated Successfully", Snackbar.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        Toast.makeText(context, "Categories Updated Successfully", Toast.LENGTH_SHORT).show();

                                        e.printStackTrace();
                                    }
                                }
                            });
                            categoryPreferenceDialog.showDialog(false, true);
                        }

                    } else if (key.equalsIgnoreCase(NameConstant.newsForMeSettings)) {
                        ToolbarConfig toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;
                        NewsForMeSettingsDialog newsForMeSettingsDialog = new NewsForMeSettingsDialog(context, toolbarConfig);
                        newsForMeSettingsDialog.show();
                    } else if (key.equalsIgnoreCase("Barc Policy")) {
                        // This literal must match the key that buildSettingsItems gives the row.
                        openWebsite();

                    } else if (key.equalsIgnoreCase(NameConstant.MANAGE_NOTIFICATIONS_SUB)) {

                        Intent blockedNews = new Intent(context, NotificationControlActivity.class);
                        startActivity(blockedNews);
                    } else if (key.equalsIgnoreCase(context.getString(R.string.dark_mode))){
                        // Flips night mode based on what the current configuration reports, not on
                        // the saved preference. If night mode is active, it switches to
                        // MODE_NIGHT_NO, stores false under dark_mode and writes "day mode" to
                        // storyPageMode; if inactive, it does the reverse. An undefined night mask
                        // changes nothing. AppCompat applies the new default by recreating its
                        // started activities.
                        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                            case Configuration.UI_MODE_NIGHT_YES:
                                // Night mode is active, we're using dark theme
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                Helper.saveBooleanPref(context, "dark_mode_pref", "dark_mode", Boolean.FALSE);

                                SharedPreferences uiMode = context.getSharedPreferences("storyPageMode",0);
                                SharedPreferences.Editor editor = uiMode.edit();
                                editor.putString("mode", "day mode");
                                editor.apply();
                                break;
                            case Configuration.UI_MODE_NIGHT_NO:
                                // Night mode is not active, we're using the light theme
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                Helper.saveBooleanPref(context, "dark_mode_pref", "dark_mode", Boolean.TRUE);

                                SharedPreferences uiMode2 = context.getSharedPreferences("storyPageMode",0);
                                SharedPreferences.Editor editor2 = uiMode2.edit();
                                editor2.putString("mode", "night mode");
                                editor2.apply();
                                break;
                        }
                        // Afterwards the stored configuration string is applied again to the
                        // AppConfiguration singleton; when none is stored, a refresh is requested
                        // and its result ignored.
                        String appConfiguration = Helper.getStringPref(context, "AppConfig", "AppConfigData");
                        if(appConfiguration != null) {
                            AppConfiguration.getInstance(context).setAppConfigurationData(appConfiguration);
                        } else {
                            AppConfiguration.getInstance().refreshConfig(new AppConfiguration.RefreshConfigResponse() {
                                @Override
                                public void onRefreshConfig(boolean success) {
                                }
                            });
                        }

                    }
                }
            });
        }

        /**
         * Sets the title, icon, arrow and click listener for one row. The special styling is
         * matched on the label, so it applies only when the label is the SELECT_CATEGORIES
         * constant itself, not a localized replacement.
         */
        public void bindItem(SettingsViewHolder holder, int position) {
            String itemText = items.get(position).getLabel();
            if (itemText.equalsIgnoreCase(NameConstant.SELECT_CATEGORIES)) {

                SpannableString ss1 = new SpannableString(NameConstant.SELECT_CATEGORIES);
                // Text from index 19 to the end is drawn at three-quarter size in
                // categories_color. The constant must be at least 19 characters long, or setSpan
                // throws.
                ss1.setSpan(new RelativeSizeSpan(0.75f), 19, NameConstant.SELECT_CATEGORIES.length(), 0); // set size
                ss1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.categories_color)), 19, NameConstant.SELECT_CATEGORIES.length(), 0);
                holder.titleText.setText(ss1);
            } else {

                holder.titleText.setText(itemText);
            }

            Iconify.IconValue icon = items.get(position).getIcon();
            int resourceIcon = items.get(position).getIconRes();
            AppLog.debug("LOG_TAG", "resource icon: " + resourceIcon);
            AppLog.debug("LOG_TAG", "icon from config: " + iconFromConfig);
            // Picks the icon in this order: a drawable resource when iconFromConfig is on and
            // iconRes is non-zero; else the Iconify glyph tinted with settings_icon_color at
            // action-bar size; else no icon and heading styling.
            if(iconFromConfig && resourceIcon != 0) {
                holder.itemIcon.setVisibility(View.VISIBLE);
                holder.itemIcon.setImageResource(resourceIcon);
            }
            else if (icon != null) {
                holder.itemIcon.setVisibility(View.VISIBLE);
                IconDrawable iconDrawable = new IconDrawable(context, icon)
                        .color(context.getResources().getColor(R.color.settings_icon_color))
                        .actionBarSize();
                holder.itemIcon.setImageDrawable(iconDrawable);
            } else {
                // Heading styling means larger bold text in the heading colours, a container 130
                // pixels tall, and the title pinned to the bottom with left and bottom margins.
                // The icon branches never undo these changes, and getItemViewType keeps headings
                // in their own recycle pool.
                holder.itemIcon.setVisibility(View.GONE);
                holder.titleText.setTextSize(18);
                holder.titleText.setTypeface(null, Typeface.BOLD);
                holder.titleText.setTextColor(context.getResources().getColor(R.color.settings_item_heading_text_color));
                holder.itemContainer.setBackgroundColor(context.getResources().getColor(R.color.settings_item_heading_background));
                holder.itemContainer.getLayoutParams().height = 130;

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleText.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.setMargins(10, 0, 0, 20);
                holder.titleText.setLayoutParams(layoutParams);
            }
            if (items.get(position).isArrowVisible()) {
                holder.arrowIcon.setVisibility(View.VISIBLE);
            } else {
                holder.arrowIcon.setVisibility(View.GONE);
            }
            // The listener goes on the container, so the whole row is tappable, headings included.
            bindClickListener(position, holder.itemContainer);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_list_item, parent, false);
            return new SettingsViewHolder(inflatedView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 1 for heading rows and 0 for icon rows, using the same test as bindItem.
            // RecyclerView reuses a view only within its type, so a heading's styled view is never
            // rebound as an ordinary row, although onCreateViewHolder inflates the same layout for
            // both.
            boolean resIcon = iconFromConfig && items.get(position).getIconRes() != 0;
            return !resIcon && items.get(position).getIcon() == null ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((SettingsViewHolder) holder, position);

        }


    }

    /**
     * One row of the list: label is the shown text, and key is the value the click handler
     * matches. An item with neither an icon nor an iconRes counts as a heading.
     */
    public class SettingsItem {
        String label, key;
        Iconify.IconValue icon;
        int iconRes;
        int position;
        boolean arrowVisible;

        public Iconify.IconValue getIcon() {
            return icon;
        }

        public String getKey() {
            return key;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getLabel() {
            return label;
        }

        public boolean isArrowVisible() {
            return arrowVisible;
        }

        public void setArrowVisible(boolean arrowVisible) {
            this.arrowVisible = arrowVisible;
        }

        public void setIcon(Iconify.IconValue icon) {
            this.icon = icon;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Appends a new item, so the order of calls in buildSettingsItems is the order of rows on
     * screen; an iconres of 0 means no drawable resource.
     */
    private void addItem(ArrayList<SettingsItem> items, Iconify.IconValue icon, String label, int position, boolean arrowVisible, String key, int iconres) {
        SettingsItem item = new SettingsItem();
        item.setIcon(icon);
        item.setIconRes(iconres);
        item.setLabel(label);
        item.setPosition(position);
        item.setArrowVisible(arrowVisible);
        item.setKey(key);
        items.add(item);
    }

    /**
     * Asks for confirmation. Yes calls BookmarkManager.clearAll and confirms with a Snackbar; No
     * only cancels the dialog.
     */
    private void showClearBookmarksDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Bookmarks");
        alertDialogBuilder
                .setMessage("Are you sure you want to clear your saved articles")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        bookmarkManager.clearAll();
                        showSnackbar("Bookmarks has been cleared");

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Yes deletes the app cache directory with deleteRecursively and logs clear_cache with 1 only
     * if every deletion succeeded; the Snackbar shows either way. No logs clear_cache with 0.
     */
    private void showClearCacheDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Cache Data");
        alertDialogBuilder
                .setMessage("Are you sure you want to clear your Cache")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        File cacheDir = context.getCacheDir();
                        if (cacheDir != null && cacheDir.isDirectory()) {
                            if (deleteRecursively(cacheDir))
                                AnalyticsTracker.getInstance(context).logStatusEvent("clear_cache", 1);
                        }
                        showSnackbar("Cache has been cleared");
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        AnalyticsTracker.getInstance(context).logStatusEvent("clear_cache", 0);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Yes hands the clearing to AppConfig.clearCache and logs clear_offline_data with 1; No logs
     * it with 0. It is reached directly when storage permission is already held, otherwise only
     * after the permission is granted.
     */
    private void showClearOfflineDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Offline Data");
        alertDialogBuilder
                .setMessage("Are you sure you want to clear your offline history for e-paper")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AppConfig.getInstance().clearCache(context);
                        AnalyticsTracker.getInstance(context).logStatusEvent("clear_offline_data", 1);
                        showSnackbar("Offline data has been cleared");
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        AnalyticsTracker.getInstance(context).logStatusEvent("clear_offline_data", 0);
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }


    /**
     * Deletes depth-first, children before their directory, because File.delete removes only empty
     * directories. It stops and returns false at the first failure, leaving later entries in
     * place; a plain file is simply deleted. Applied to the cache directory, it also removes the
     * directory itself: cache/a/b.txt goes first, then cache/a, then cache.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * For request code 1 it logs share_app, and for code 2 "send_feedback,", with status 1 in both
     * the OK branch and the other branch; any other code logs nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1)
                AnalyticsTracker.getInstance(context).logStatusEvent("share_app", 1);
            else if (requestCode == 2)
                AnalyticsTracker.getInstance(context).logStatusEvent("send_feedback,", 1);
        } else {
            if (requestCode == 1)
                AnalyticsTracker.getInstance(context).logStatusEvent("share_app", 1);
            else if (requestCode == 2)
                AnalyticsTracker.getInstance(context).logStatusEvent("send_feedback,", 1);
        }
    }

    @Override
    public void onClick(View view) {
        // Footer taps: the branding layout opens a fixed web page, and the three icons open their
        // configured URLs in whatever app handles ACTION_VIEW. Icons hidden by setupViews receive
        // no taps, so an empty URL does not reach Uri.parse from here.
        switch (view.getId()) {
            case R.id.RWBrandingLayout:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.branding.example/")));
                break;
            case R.id.fbIV:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fbUrl)));
                break;
            case R.id.twitIV:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl)));
                break;
            case R.id.webIV:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl)));
                break;
            default:
                break;
        }
    }

    /**
     * Caches platformConfig and featuresConfig from the configuration singleton, each only while
     * still null, so repeated calls keep the first values. A read that throws leaves that field
     * null. If the featuresConfig read throws, the settings-icon flag is taken from
     * platformConfig's features config when one exists.
     */
    private void initConfigs() {
        try {
            if(platformConfig == null) {
                platformConfig =  AppConfiguration.getInstance(context).platFormConfig;
            }
        }catch (Exception e){
            platformConfig = null;
            e.printStackTrace();
        }

        try {
            if(featuresConfig == null) {
                featuresConfig =  AppConfiguration.getInstance(context).platFormConfig.featuresConfig;
            }
        }catch (Exception e){
            featuresConfig = null;
            e.printStackTrace();
            if(platformConfig != null) {
                if(platformConfig.featuresConfig != null) {
                    settingsIconFromRes = platformConfig.featuresConfig.isSettingsIconFromRes();
                }
            }
        }
    }


    /**
     * Builds the ordered row list from configuration. It starts with the optional News For Me,
     * personalisation and notification groups. Then come System (cache, bookmarks, offline data),
     * an account group for logged-in users, language, blocked sources, Feedback (send, share,
     * rate), More (about, contact, privacy, terms), and optional Barc and dark-mode rows. Labels
     * come from the localization when present and non-empty, else from NameConstant defaults,
     * while keys stay fixed so taps match either way.
     */
    private ArrayList<SettingsItem> buildSettingsItems() {

        SettingsLocalization settingsLocalization = null;
        ArrayList<SettingsItem> items = new ArrayList<>();

        // Localization is used only when featuresConfig, its localization and its settings
        // localization are all present; otherwise every label below takes its default.
        if (featuresConfig != null && featuresConfig.localization != null && featuresConfig.localization.getSettingsLocalization() != null) {
            settingsLocalization = featuresConfig.localization.getSettingsLocalization();
        }
        if(AppConfiguration.getInstance().design.getNewsForMeConfig() != null && AppConfiguration.getInstance().design.getNewsForMeConfig().isStatus() ) {
            // Shown only when the News For Me design config is on and the stored remote-config
            // flag says this user is in its audience; the flag defaults to false.
            boolean isUserPartOfNewsForMe = Helper.getBooleanPref(context, "remote-config-pref", "is_user_part_of_news_for_me_audience", Boolean.FALSE);
            if(isUserPartOfNewsForMe) {
                String newsForMe = AppConfiguration.getInstance().design.getNewsForMeConfig().getNewsForMeName();
                addItem(items, null, newsForMe , 0, false, AppConfiguration.getInstance().design.getNewsForMeConfig().getNewsForMeName(), 0);
                if (settingsLocalization != null  && !settingsLocalization.getNewsForMeLabel().isEmpty()) {
                    addItem(items, Iconify.IconValue.fa_check_square_o,   featuresConfig.localization.getSettingsLocalization().getNewsForMeLabel(), 0, true, NameConstant.newsForMeSettings, 0);
                } else {
                    addItem(items, Iconify.IconValue.fa_check_square_o, NameConstant.newsForMeSettings, 1, true, NameConstant.newsForMeSettings, 0);
                }
            }

        }
        PersonalisationConfig  personalisationConfig = null;
        if(AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null) {
            personalisationConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.personalisationConfig;
        }

        // Personalisation rows are skipped in the E-Paper section.
        if (personalisationConfig != null && personalisationConfig.isEnable() && !section.equalsIgnoreCase("E-Paper")) {
            addItem(items, null, personalisationConfig.getTitle(), 0, false, personalisationConfig.getTitle(), 0);
            if (settingsLocalization != null && !settingsLocalization.getSelectCategoriesMessageLabel().isEmpty()) {
                addItem(items, Iconify.IconValue.fa_check_square_o, featuresConfig.localization.getSettingsLocalization().getSelectCategoriesMessageLabel(), 1, true, NameConstant.SELECT_CATEGORIES, 0);

            } else {
                addItem(items, Iconify.IconValue.fa_check_square_o, NameConstant.SELECT_CATEGORIES, 1, true, NameConstant.SELECT_CATEGORIES, 0);
            }
        }
        // Adds a notification heading and a row that opens NotificationControlActivity, both
        // labelled from the subscription config.
        if (featuresConfig.getSusbUnsubCategoryNotificationConfig() != null && featuresConfig.getSusbUnsubCategoryNotificationConfig().isEnable()) {
            addItem(items, null, featuresConfig.getSusbUnsubCategoryNotificationConfig().getHeadTitle(), 0, false, NameConstant.MANAGE_NOTIFICATIONS,0);
            addItem(items, Iconify.IconValue.fa_check_square_o, featuresConfig.getSusbUnsubCategoryNotificationConfig().getSubHeading(), 1, true, NameConstant.MANAGE_NOTIFICATIONS_SUB,0);
        }
        // Heading rows pass a null icon and a resource of 0, which bindItem styles as a section
        // title.
        if(settingsLocalization != null  && !settingsLocalization.getSystemLabel().isEmpty()) {
            addItem(items, null, featuresConfig.localization.getSettingsLocalization().getSystemLabel(), 0, false, NameConstant.system,0 );
        } else {
            addItem(items, null, NameConstant.system, 0, false, NameConstant.system,0);
        }

        if(settingsLocalization != null  && !settingsLocalization.getCleanCacheLabel().isEmpty()) {
            addItem(items, Iconify.IconValue.fa_trash, featuresConfig.localization.getSettingsLocalization().getCleanCacheLabel(), 1, true, NameConstant.clearCache,R.drawable.ic_clear_cache);
        } else {
            addItem(items, Iconify.IconValue.fa_trash, NameConstant.clearCache, 1, true, NameConstant.clearCache,R.drawable.ic_clear_cache);
        }

        TwinAppConfig twinAppConfig = null;
        try {
            twinAppConfig = AppConfiguration.getInstance().platFormConfig.twinAppConfig;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Bookmark clearing needs either feeds or a twin-app setup, together with the
        // saved-article feature.
        if ((AppConfiguration.getInstance(context).feedsEnabled || (twinAppConfig != null && twinAppConfig.isTwinApp()))
                && AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isSavedArticle) {
            if (settingsLocalization != null && !settingsLocalization.getClearBookmarksLabel().isEmpty()) {
                addItem(items, Iconify.IconValue.fa_bookmark_o, featuresConfig.localization.getSettingsLocalization().getClearBookmarksLabel(), 1, true, NameConstant.clearBookmark,R.drawable.ic_bookmarks);
            } else {
                addItem(items, Iconify.IconValue.fa_bookmark_o, NameConstant.clearBookmark, 1, true, NameConstant.clearBookmark,R.drawable.ic_bookmarks);
            }
        }
        if (AppConfiguration.getInstance(context).ePaperEnabled) {
            if (settingsLocalization != null && !settingsLocalization.getClearOfflineDataLabel().isEmpty()) {

                addItem(items, Iconify.IconValue.fa_remove, featuresConfig.localization.getSettingsLocalization().getClearOfflineDataLabel(), 1, true, NameConstant.clearOfflineData,0);
            } else {
                addItem(items, Iconify.IconValue.fa_remove, NameConstant.clearOfflineData, 1, true, NameConstant.clearOfflineData,0);
            }
        }

        // The account group needs the delete-account flag and a logged-in session. It holds a
        // heading, a profile row when the SSO form profile is enabled, and the delete-account row.
        if(AppConfiguration.getInstance(context).platFormConfig.featuresConfig.isDeleteAccount && userSession != null && userSession.isLoggedInMode()) {

            if(settingsLocalization != null && !settingsLocalization.getMyAccountLabel().isEmpty()) {
                addItem(items,null, featuresConfig.localization.getSettingsLocalization().getMyAccountLabel(), 0, true, NameConstant.myAccount,0);
            } else {
                addItem(items,null, NameConstant.myAccount, 0, true, NameConstant.myAccount,0);
            }

            if(AppConfiguration.getInstance().design.getSsoLogin().getFormProfileConfig() != null
                    && AppConfiguration.getInstance().design.getSsoLogin().getFormProfileConfig().isProfileEnable()) {
                if(settingsLocalization != null && !settingsLocalization.getMyProfile().isEmpty()) {
                    addItem(items, Iconify.IconValue.fa_user, featuresConfig.localization.getSettingsLocalization().getMyProfile(), 1, true, NameConstant.myProfile,0);
                } else {
                    addItem(items, Iconify.IconValue.fa_user, NameConstant.myProfile, 1, true, NameConstant.myProfile,0);
                }
            }

            if(settingsLocalization != null && !settingsLocalization.getDeleteAccountLabel().isEmpty()) {
                addItem(items, Iconify.IconValue.fa_remove,featuresConfig.localization.getSettingsLocalization().getDeleteAccountLabel(), 1, true, NameConstant.deleteAccount,0);
            } else {
                addItem(items, Iconify.IconValue.fa_remove, NameConstant.deleteAccount, 1, true, NameConstant.deleteAccount,0);
            }

        }

        MultipleSitesConfig multipleSitesConfig = null;
        try {
            multipleSitesConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig.multipleSitesConfig;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The language row appears only when multiple sites are enabled; without a localized label
        // it uses the multi-site title.
        if (multipleSitesConfig != null && multipleSitesConfig.isMultipleSitesEnabled) {
            if (settingsLocalization != null && !settingsLocalization.getChooseLanguageLabel().isEmpty()) {
                addItem(items, Iconify.IconValue.fa_language,  featuresConfig.localization.getSettingsLocalization().getChooseLanguageLabel(), 1, true, NameConstant.selectLanguage,2131231901);
            } else {
                addItem(items, Iconify.IconValue.fa_language, multipleSitesConfig.titleMultipleSites, 1, true, NameConstant.selectLanguage,2131231901);
            }
        }

        // The blocked-sources row always uses the constant as its label.
        if(AppConfiguration.getInstance().platFormConfig.featuresConfig != null && AppConfiguration.getInstance().platFormConfig.featuresConfig.isNewsSource()) {
            addItem(items, Iconify.IconValue.fa_ban, NameConstant.blocked_news_sources, 1, true, NameConstant.blocked_news_sources,R.drawable.ic_hide_story_from_source);
        }

        if(settingsLocalization != null && !settingsLocalization.getFeedbackLabel().isEmpty()) {
            addItem(items, null, featuresConfig.localization.getSettingsLocalization().getFeedbackLabel(), 0, false, NameConstant.feedback,0);
        } else {
            addItem(items, null, NameConstant.feedback, 0, false, NameConstant.feedback,0);
        }

        if (settingsLocalization != null && !settingsLocalization.getSendFeedbackLabel().isEmpty()) {
            addItem(items, Iconify.IconValue.fa_mail_reply_all, featuresConfig.localization.getSettingsLocalization().getSendFeedbackLabel(), 1, true, NameConstant.sendFeedback,R.drawable.ic_send_feedback);
        } else {
            addItem(items, Iconify.IconValue.fa_mail_reply_all, NameConstant.sendFeedback, 1, true, NameConstant.sendFeedback,R.drawable.ic_send_feedback);
        }

        if (settingsLocalization != null && !settingsLocalization.getShareAppLabel().isEmpty()) {
            addItem(items, Iconify.IconValue.fa_share, featuresConfig.localization.getSettingsLocalization().getShareAppLabel(), 1, true, NameConstant.shareApp,R.drawable.ic_share);
        } else {
            addItem(items, Iconify.IconValue.fa_share, NameConstant.shareApp, 1, true, NameConstant.shareApp,R.drawable.ic_share);
        }

        if (settingsLocalization != null && !settingsLocalization.getRateAppLabel().isEmpty()) {
            addItem(items, Iconify.IconValue.fa_star, featuresConfig.localization.getSettingsLocalization().getRateAppLabel(), 1, true, NameConstant.rateUs,R.drawable.ic_rate_us);
        } else {
            addItem(items, Iconify.IconValue.fa_star, NameConstant.rateUs, 1, true, NameConstant.rateUs,R.drawable.ic_rate_us);
        }

        if(settingsLocalization != null && !settingsLocalization.getMoreSettingsLabel().isEmpty()) {
            addItem(items, null, featuresConfig.localization.getSettingsLocalization().getMoreSettingsLabel(), 0, false, NameConstant.more,0);
        } else {
            addItem(items, null, NameConstant.more, 0, false, NameConstant.more, 0);
        }

        if(settingsLocalization != null && !settingsLocalization.getAboutUsLabel().isEmpty()) {
            addItem(items, Iconify.IconValue.fa_info, featuresConfig.localization.getSettingsLocalization().getAboutUsLabel(), 1, true, NameConstant.aboutUs,R.drawable.ic_about_us);
        } else {
            addItem(items, Iconify.IconValue.fa_info, NameConstant.aboutUs, 1, true, NameConstant.aboutUs,R.drawable.ic_about_us);
        }

        if(settingsLocalization != null && !settingsLocalization.getContactUsLabel().isEmpty()) {
            addItem(items, Iconify.IconValue.fa_phone, featuresConfig.localization.getSettingsLocalization().getContactUsLabel(), 1, true, NameConstant.contactUs,R.drawable.ic_contact_us);
        } else {
            addItem(items, Iconify.IconValue.fa_phone, NameConstant.contactUs, 1, true, NameConstant.contactUs,R.drawable.ic_contact_us);
        }

        if(settingsLocalization != null && !settingsLocalization.getPrivacyLabel().isEmpty()) {
            addItem(items, Iconify.IconValue.fa_lock, featuresConfig.localization.getSettingsLocalization().getPrivacyLabel(), 1, true, NameConstant.privacyPolicy,R.drawable.ic_privacy_policy);
        } else {
            addItem(items, Iconify.IconValue.fa_lock, NameConstant.privacyPolicy, 1, true, NameConstant.privacyPolicy,R.drawable.ic_privacy_policy);
        }

        if(settingsLocalization != null && !settingsLocalization.getTermsLabel().isEmpty()) {
            addItem(items,  Iconify.IconValue.fa_file, featuresConfig.localization.getSettingsLocalization().getTermsLabel(), 1, true, NameConstant.termsConditions,R.drawable.ic_terms);
        } else {
            addItem(items,  Iconify.IconValue.fa_file, NameConstant.termsConditions, 1, true, NameConstant.termsConditions,R.drawable.ic_terms);
        }
        // Key and label are the same literal that the click handler checks for.
        if (platformConfig != null && platformConfig.isBarcOpt) {
            addItem(items, Iconify.IconValue.fa_info, "Barc Policy", 1, true, "Barc Policy",0);
        }

        // The label names the mode a tap switches to: light_mode while dark mode is on, dark_mode
        // otherwise, with dark_mode as the key in both cases.
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isDarkThemeEnable()){
            if(Helper.getInstance().isDarkModeOn(context)){
                addItem(items, Iconify.IconValue.fa_info, getString(R.string.light_mode), 1, true,  getString(R.string.dark_mode),R.drawable.ic_baseline_settings_brightness_24);
            }else{
                addItem(items, Iconify.IconValue.fa_info, getString(R.string.dark_mode), 1, true,  getString(R.string.dark_mode),R.drawable.ic_baseline_settings_brightness_24);

            }
        }

        return items;
    }


    /**
     * Declining the explanation dialog leaves the permission unrequested and nothing cleared.
     */
    @Override
    public void onDeny() {

    }

    @Override
    public void onAccept() {
        requestStoragePermission();
    }
}
