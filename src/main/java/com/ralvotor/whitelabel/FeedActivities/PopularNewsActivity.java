/*
 * Shows a swipeable pager of popular news stories fetched from a configured endpoint, with
 * read-aloud, bookmark and share actions in the toolbar. Loading starts from the connectivity
 * receiver's onNetworkAvailable callback when the list is empty. The JSON response is parsed into
 * the shared stories list, ad placeholder entries are spliced into that same list, and an adapter
 * and page indicator are built over it. Text-to-speech reads the current page and, when an
 * utterance finishes, moves the pager forward and reads on. A user swipe, pause or stop ends
 * reading.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NativeAdConfig;
import com.ralvotor.whitelabel.entity.NewsSourceDataParser;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PopularNewsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.TtsConfig;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.networkmanager.ConnectivityReceiver;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.pageindicatorview.PageIndicatorView;

import network.RequestManager;

import logging.AppLog;

import settings.BaseActivity;

import app.feed.ConfirmDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopularNewsActivity extends BaseActivity implements  ConnectivityReceiver.NetworkChangeListener,
        Response.Listener, Response.ErrorListener ,ConfirmDialogHelper.DialogListener{
    /**
     * Holds the previous scroll state so onPageScrollStateChanged can tell a user drag followed by
     * settling apart from programmatic page changes.
     */
    int pageScrollState;
    /**
     * pageCounter rises once per auto-advanced page and goes back to 1 when reading ends or the
     * user swipes. currentPosition is set by onPageSelected and read by the utterance-done handler
     * to pick the next page.
     */
    int pageCounter=1,selectedIndex=0,currentPosition=0;
    private PopularNewsActivity activity;
    private Toolbar toolbar;
    private ViewPager viewPager;
    /**
     * Holds parsed stories and "nativeAds" placeholder entries together. The adapter and page
     * indicator count both, and the share and bookmark actions skip the placeholders.
     */
    private ArrayList<NewsStory> stories=new ArrayList<>();
    private StoryFragmentAdapter adapter;
    private LinearLayout popularNewsLayout,inflatedLayout;
    private BookmarkManager bookmarkManager;
    private RelativeLayout noInternetLayout;
    private TextView errorTextView,titleTextView;
    private  ConnectivityReceiver connectivityReceiver;
    private ProgressBar progressBar;
    private boolean nativeAdsEnabled,briefNativeAdsEnabled;
    /**
     * Ad insertion state persists across calls: nextAdPosition is the index of the last inserted
     * placeholder and adScanIndex is where the next scan starts.
     */
    private int nativeAdsCount,nativeAdsInterval=1,nextAdPosition=0,adScanIndex=0;
    private AppAdsConfig appAdsConfig;
    private String logTag = PopularNewsActivity.class.getSimpleName();
    private PageIndicatorView pageIndicator;
    private Drawable speakIcon,stopIcon;
    private MenuItem speakMenuItem;
    private TextToSpeech tts;
    /**
     * speaking is true from a successful speak call until stopSpeaking, and it decides whether the
     * speak menu item stops or starts reading.
     */
    private boolean speaking,ttsEnabled;
    private String language;
    private TtsConfig ttsConfig;
    private void setStatusBarBlack(){
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#000000"));
    }

    private void shareCurrentStory() {

        // Reads the pager's own current item, which shadows the field of the same name.
        int currentPosition = viewPager.getCurrentItem();
        NewsStory newsStory=stories.get(currentPosition);
        // Placeholder ad pages are not shared.
        if (newsStory!=null &&
                !newsStory.getPostType().equalsIgnoreCase("nativeAds"))
            new ShareImageIntent(activity, stories.get(currentPosition), inflatedLayout, "");
    }

    private void speakCurrentStory() {
        try {
            // Any missing piece (no pager, no stories or no engine yet) makes this a no-op, and
            // exceptions are only printed.
            if (viewPager!=null && stories!=null && stories.size()>0 && tts != null) {
                int currentPosition = viewPager.getCurrentItem();
                String htmlAsString = stories.get(currentPosition).getExcerpt();
                String title=stories.get(currentPosition).getTitle();
                Spanned excerpt = null;
                // With a null excerpt nothing is spoken, and both the icon and the speaking flag
                // stay unchanged.
                if (htmlAsString!=null) {

                    // FROM_HTML_MODE_LEGACY needs API 24 (N). Older devices use the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        excerpt = Html.fromHtml(htmlAsString, Html.FROM_HTML_MODE_LEGACY); // for 24 api and more
                    } else {
                        excerpt = Html.fromHtml(htmlAsString);// or for older api
                    }

                }
                if (excerpt!=null){
                    HashMap<String, String> params = new HashMap<String, String>();
                    // An utterance id is passed so the UtteranceProgressListener gets
                    // onDone/onError for this text. QUEUE_FLUSH drops anything already queued, and
                    // title "A" with excerpt "B" is spoken as "A...B".
                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utteranceId");
                    tts.speak(title+"..."+excerpt.toString(),TextToSpeech.QUEUE_FLUSH,params);
                    speakMenuItem.setIcon(stopIcon);
                    speaking=true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * The request code 112 is the one matched in onRequestPermissionsResult. The request is made
     * after the confirm dialog's onAccept.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    /**
     * The Snackbar is anchored to the content root. If making or showing it throws, a Toast is
     * shown instead.
     */
    private void showMessage(String s) {
        try {

            Snackbar.make(activity.findViewById(android.R.id.content), s, Snackbar.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(activity,s,Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Both the engine and the menu item are null-checked, so this can run from onPause/onStop or a
     * page swipe before either exists.
     */
    private void stopSpeaking() {
        speaking=false;
        if (tts!=null)
            tts.stop();
        if (speakMenuItem!=null)
            speakMenuItem.setIcon(speakIcon);
    }

    private void bookmarkCurrentStory() {
        // Guards against tapping save before posts have loaded.
        if (viewPager == null || stories == null || stories.size() == 0) {
            Toast.makeText(activity, "No post to bookmark", Toast.LENGTH_SHORT).show();
            return;
        }
        int currentPosition = viewPager.getCurrentItem();
        NewsStory stories1=stories.get(currentPosition);
        if (stories1!=null &&
                !stories1.getPostType().equalsIgnoreCase("nativeAds")) {
            bookmarkManager = BookmarkManager.getInstance(activity);
            // Bookmarks are matched by postId, so the same story is added only once.
            if (bookmarkManager.isBookmarked(stories.get(currentPosition).postId)) {
                Toast.makeText(activity, "Already in bookmarks", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "Added to bookmarks", Toast.LENGTH_SHORT).show();
                bookmarkManager.addBookmark(stories.get(currentPosition));
            }
        }
    }

    /**
     * mutate() gives each drawable its own state, so the white tint does not change other users of
     * the same resource.
     */
    private void loadSpeakIcons() {
        speakIcon = activity.getResources().getDrawable(2131232639);
        stopIcon = activity.getResources().getDrawable(2131232663);
        int color = this.getResources().getColor(R.color.white);
        speakIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        stopIcon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }


    /**
     * If any link in the configuration chain is missing, ttsConfig becomes null and ttsEnabled
     * stays false, which hides the speak item in onCreateOptionsMenu.
     */
    private void loadTtsConfig() {
        try {
            ttsConfig = AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.ttsConfig;
        }catch (Exception e){
            ttsConfig=null;
            e.printStackTrace();
        }
        if (ttsConfig!=null){
            ttsEnabled = ttsConfig.isEnable();
            language = ttsConfig.getLanguage();
        }

    }

    /**
     * Each start of reading builds a new engine and shuts down the previous one. Speaking begins
     * only inside onInit, once the engine reports its status.
     */
    private void initTts() {
        if (tts != null)
            tts.shutdown();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS) {
                    // Note that a language may not be available, and the result will indicate this.
                    String language = ttsConfig.getLanguage();
                    if (language==null || TextUtils.isEmpty(language))
                        language="hin";
                    // Without a configured language, the literal code "hin" is used. Country "IND"
                    // and variant "variant" are always applied.
                    int result = tts.setLanguage(new Locale(language,"IND", "variant"));
                    if (result == TextToSpeech.LANG_MISSING_DATA ||
                            result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        AppLog.error("TTS","Language is not supported");
                        // The speak item is disabled so the user cannot retry with a language the
                        // engine lacks.
                        speakMenuItem.setEnabled(false);
                        // Language data is missing or the language is not supported.
                    } else {
                        // The listener is registered before the first speak call, so completion of
                        // every utterance drives the auto-advance below.
                        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                            @Override
                            public void onStart(String s) {
                            }

                            @Override
                            public void onDone(String s) {
                                // Progress callbacks are handed to the UI thread because the
                                // handler touches the pager and the menu icon.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopSpeaking();
                                        // Example: with currentPosition 2 and 5 entries, next is
                                        // 3, the pager jumps there without animation and page 3 is
                                        // read. With currentPosition 4, next is 5, which is not
                                        // below 5, so reading stops and pageCounter resets.
                                        int next=currentPosition+1;
                                        viewPager.setCurrentItem(next,false);
                                        pageCounter++;
                                        // Keep reading while a story exists at the next page;
                                        // after the last story (where setCurrentItem clamps and
                                        // the pager stays) reading stops and the counter resets.
                                        if (next<stories.size())
                                            speakCurrentStory();
                                        else
                                            pageCounter=1;
                                    }
                                });
                            }

                            @Override
                            public void onError(String s) {
                                // On an utterance error, reading stops, the menu is rebuilt
                                // through invalidateOptionsMenu and the user is told.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        stopSpeaking();
                                        invalidateOptionsMenu();
                                        showMessage("Text to speech is not available for this story");
                                    }
                                });
                            }
                        });
                        speakMenuItem.setEnabled(true);
                        speakCurrentStory();
                        // The TTS engine has been successfully initialized.
                    }
                } else {
                    // Each failure status gets its own message, and in every case the speak item
                    // is disabled.
                    if (status==TextToSpeech.ERROR) {
                        showMessage("To hear this story, please enable Google Text To Speech Engine. To enable/update this, go to Settings > All Apps > Google Text-to-speech Engine");
                    } else

                    if (status==TextToSpeech.ERROR_NETWORK_TIMEOUT) {
                        showMessage("Network Timeout");
                    } else  {
                        showMessage("Some thing went wrong");
                    }
                    speakMenuItem.setEnabled(false);
                    AppLog.error("TTS","Initialization Failed");
                }

            }
        });
    }

    private void initViews() {
        // activity must be assigned first, since later calls here and in loadTtsConfig use it.
        activity = this;
        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        connectivityReceiver=new ConnectivityReceiver(activity);
        progressBar=findViewById(R.id.progress_bar);
        errorTextView=findViewById(R.id.errorTV);
        titleTextView=findViewById(R.id.titleTextView);
        inflatedLayout=findViewById(R.id.inflatedLL);
        popularNewsLayout=findViewById(R.id.popularNewsLinearLayout);
        noInternetLayout=findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        setStatusBarBlack();
        // The overflow icon is tinted white to match the toolbar's other icons.
        toolbar.getOverflowIcon().setColorFilter(getResources().getColor(R.color.white),
                PorterDuff.Mode.SRC_ATOP);

        try {
            titleTextView.setText(AppConfiguration.getInstance(this).platFormConfig.featuresConfig.popularNewsConfig.getTitle());
        }catch (Exception e){
            e.printStackTrace();
        }
        // When offline, the spinner is hidden and the no-internet layout is shown.
        if(!Helper.isNetworkAvailable(activity)){
            progressBar.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
        try {
            // A null anywhere in this chain throws and is caught, leaving ads disabled with the
            // default false and 0 values.
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            if (appAdsConfig != null && appAdsConfig.isStatus()) {
                FeedsAdsConfig feedsAdsConfig = appAdsConfig.feedsAdsConfig;
                if (feedsAdsConfig != null && feedsAdsConfig.status) {
                    nativeAdsEnabled = feedsAdsConfig.nativeAdsEnabled;
                    NativeAdConfig nativeAdConfig = feedsAdsConfig.briefNativeAdConfig;
                    if (nativeAdConfig != null) {
                        briefNativeAdsEnabled = nativeAdConfig.getNativeAdsEnabled();
                        nativeAdsCount = nativeAdConfig.getNativeAdsCount();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Example with nativeAdsCount 3, interval 1 and 10 stories: the first placeholder goes at 3
     * (size 11), then 3+3+1=7 (size 12), then 3+7+1=11 (size 13). Next, 15 ≥ 13 breaks the loop
     * with adScanIndex 13, leaving three stories between ads after the first block.
     */
    private void insertNativeAds(int startAt){
        if (nativeAdsEnabled && briefNativeAdsEnabled && nativeAdsCount>0) {
            // The same list object as stories, so the inserts change the list the adapter uses.
            ArrayList tempStories = stories;

            for (int i = adScanIndex; i < tempStories.size(); i++) {

                int adPos = nativeAdsCount * nativeAdsInterval + nextAdPosition;
                // After the first ad, one is added to step past the placeholder just inserted.
                if (nextAdPosition > 0) {
                    adPos++;
                }
                // Once a position falls beyond the list, scanning is parked at the end so a later
                // call starts there.
                if (adPos >= tempStories.size()) {
                    adScanIndex = tempStories.size();
                    break;
                }
                nextAdPosition = adPos;
                NewsStory storyModel = new NewsStory(activity);
                storyModel.postType = "nativeAds";
                tempStories.add(nextAdPosition, storyModel);
            }
            stories = tempStories;

        }
    }
    /**
     * Logs a failed load and shows the error layout. The text is changed only when online;
     * offline, the layout keeps its own text.
     */
    private void showNoPosts() {
        AnalyticsTracker.getInstance(activity).logPopularPostStatus("fail");
        noInternetLayout.setVisibility(View.VISIBLE);

        if (Helper.isNetworkAvailable(activity))
            errorTextView.setText("No popular post to show.");
    }

    private void loadPopularPosts() {
        if (Helper.isNetworkAvailable(this)) {
           noInternetLayout.setVisibility(View.GONE);
           progressBar.setVisibility(View.VISIBLE);
            PopularNewsConfig popularNewsConfig=null;
            try {
                popularNewsConfig = AppConfiguration.getInstance(this).platFormConfig.featuresConfig.popularNewsConfig;
            }catch (Exception e){
                e.printStackTrace();
            }
            // Without a popular-news config, no request is sent.
            if (popularNewsConfig != null) {
                // Example: with count 10 and duration 7, the URL is POPULAR_POST_URL + websiteKey
                // + "/record/10/duration/7". A "/sources/..." suffix is added when news sources
                // are enabled and a value is set.
                String url = AppConfiguration.POPULAR_POST_URL + AppConfiguration.getInstance(this).websiteKey +
                        "/record/" + popularNewsConfig.getCount() + "/duration/" + popularNewsConfig.getDuration();

                String sourcePath="";

                boolean newsSourceEnabled = false;
                if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig!=null)
                    newsSourceEnabled=AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isNewsSource();
                if (newsSourceEnabled){
                    String hyphenSeparatedValue = new NewsSourceDataParser(activity).getHyphenSeparatedValue();
                    if (Helper.isNonEmpty(hyphenSeparatedValue)){
                        sourcePath="/sources/"+hyphenSeparatedValue;
                    }
                }


                if (Helper.isNonEmpty(sourcePath)){
                    url+=sourcePath;
                }
                // This activity is both the success and error listener, so results arrive in
                // onResponse or onErrorResponse.
                RequestManager.getInstance(activity).requestJson(url, this, this,
                        false, false);

            }

        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void setupViewPager() {
        viewPager.setAdapter(adapter);
        pageIndicator.setVisibility(View.VISIBLE);
        // The count includes ad placeholders, because they sit in the same list.
        pageIndicator.setCount(stories.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {



            }

            @Override
            public void onPageSelected(int position) {
                currentPosition=position;
                // Wraps the position into the list's range for the indicator. It equals the
                // position whenever that is already below the list size.
                selectedIndex = position % stories.size();
                pageIndicator.setSelection(selectedIndex);
            }
            @Override
            public void onPageScrollStateChanged(int state){
                // Only a user drag reaches SETTLING straight from DRAGGING. The non-animated
                // setCurrentItem used for auto-advance does not, so reading continues through
                // those changes.
                if (pageScrollState==ViewPager.SCROLL_STATE_DRAGGING && state==ViewPager.SCROLL_STATE_SETTLING){
                    stopSpeaking();
                    pageCounter=1;
                }
                pageScrollState=state;

            }
        });
    }

    private void setupAdapter() {
        // Ads are spliced in before the adapter is built, so the adapter sees the final list.
        insertNativeAds(0);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
            pageIndicator =findViewById(R.id.pageIndicatorView);
            viewPager = findViewById(R.id.popularNewsViewPager);
        CardConfig cardConfig = new CardConfig();
        // Card colours follow dark mode: white text on black, or black text on white.
        if (Helper.getInstance().isDarkModeOn(activity)) {
            cardConfig.cardBgColor = "#000000";
            cardConfig.titleFontColor = "#ffffff";
            cardConfig.excerptFontColor = "#ffffff";
        }else{
            cardConfig.cardBgColor = "#ffffff";
            cardConfig.titleFontColor = "#000000";
            cardConfig.excerptFontColor = "#000000";
        }

        // Each card is as tall as the display.
        cardConfig.height = metrics.heightPixels;
        cardConfig.isExcerptEnable = true;
        cardConfig.isDateLabelEnable = true;
        // The config's margin array is changed in place, setting indexes 0 and 2 to 10.
        float[] leftRightMargin = cardConfig.margin;
        leftRightMargin[0] = 10.0F;
        leftRightMargin[2] = 10.0F;
        cardConfig.excerptFontSizeiPhone = 13.0F;
        cardConfig.titleFontSizeiPhone = 18.0F;
        cardConfig.bylineFontSizeiPhone = 12.0F;
        cardConfig.cardTypeForiPhone = "imageThenTitle";

        // The adapter gets the same stories list, so later changes to it are not copied.
        adapter = new StoryFragmentAdapter(activity, stories, popularNewsLayout,
                cardConfig,R.layout.popular_news_card,getSupportFragmentManager());
        setupViewPager();
    }

    @Override
      public void onNetworkDisconnected() {
         // Shows the base activity's network status with a close icon when connectivity drops.
         super.showNetworkStatus(-1, R.drawable.ic_dialog_close_dark);
    }

    @Override
    public void onNetworkConnected() {

    }

    /**
     * Posts load only while the list is empty, so a reconnect after a successful load does not
     * fetch again.
     */
    @Override
    public void onNetworkAvailable() {
        if ( stories==null ||  stories.size() <=0)
            loadPopularPosts();
    }

    public void openBookmarks() {
            Intent intent = new Intent(getBaseContext(), BookmarkedPostsActivity.class);
            // Opens the bookmarked posts screen with request code 1.
            startActivityForResult(intent, 1);
    }
    @Override
    public void onBackPressed() {
        // When this screen is the only one in its task, the home screen is opened before the
        // activity finishes.
        if (isTaskRoot())
            Helper.openHomeScreen(this);
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_news);
        initViews();
        // Runs after initViews because it reads the activity field set there.
        loadTtsConfig();
        try {
             AnalyticsTracker.getInstance(activity).trackScreenIfEnabled("PopularPostView",activity);
            // Notification extras from the launching intent are passed on with the "popular_news"
            // source.
            Bundle extras = getIntent().getExtras();
            Helper.handleNotificationClick(activity,extras, "popular_news");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_popular_post, menu);

        speakMenuItem=menu.findItem(R.id.action_speak);
        // The speak item shows only when TTS is enabled in config, and its icon is tinted white
        // before use.
        if (ttsEnabled){
            speakMenuItem.setVisible(true);
            loadSpeakIcons();
            speakMenuItem.setIcon(speakIcon);
        }else{
            speakMenuItem.setVisible(false);
        }


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The engine is released when the activity is destroyed.
        if (tts!=null)
            tts.shutdown();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request hides the spinner and shows the empty-state layout.
        progressBar.setVisibility(View.GONE);
        showNoPosts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                activity.onBackPressed();
                return true;
            case R.id.action_speak:
                // The same item toggles reading: it stops while speaking and otherwise starts a
                // new engine, which reads once initialised.
                if (speaking)
                    stopSpeaking();
                else
                    initTts();
                return true;
            case R.id.save:
                bookmarkCurrentStory();
                return true;
            case R.id.share:
               // Share is refused with a toast until posts have loaded.
               if (stories==null || stories.size()==0){
                   Toast.makeText(activity, "No post to share", Toast.LENGTH_SHORT).show();
                   return true;
               }

                   shareCurrentStory();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reading stops and the receiver registered in onResume is unregistered, keeping the two
        // calls paired.
        stopSpeaking();
        activity.unregisterReceiver(connectivityReceiver);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Icons are rebuilt and retinted each time the menu is prepared, which replaces the
        // speakIcon and stopIcon objects.
        loadSpeakIcons();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if (requestCode == 112) {
            // An empty result array, as when the request is cancelled, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
               shareCurrentStory();
            }else {
                Toast.makeText(this,"Please allow the permission to share this post",Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onResponse(Object response) {

        // The response is cast to JSONObject, the type requested through requestJson.
        parsePopularPosts((JSONObject) response);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered for connectivity changes while the activity is in the
        // foreground.
        activity.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    public void onSavedArticleTapped(View view) {
            openBookmarks();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Reading also stops when the activity stops being visible.
        stopSpeaking();
    }

    @Override
    public void onAccept() {
        // Agreeing in the confirm dialog starts the storage permission request; denying does
        // nothing.
        requestStoragePermission();
    }

    @Override
    public void onDeny() {

    }

    public void parsePopularPosts(JSONObject response) {
        progressBar.setVisibility(View.GONE);
        // A response counts as valid only with a true "status" and a non-empty "data" array.
        // Anything else shows the empty state.
        if (response != null && response.optBoolean("status")
                && response.optJSONArray("data")!=null
                && response.optJSONArray("data").length()>0){
            try {
                JSONArray jsonArray=response.optJSONArray("data");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject storyJson=jsonArray.optJSONObject(i);
                    NewsStory storyModel = new NewsStory(storyJson);
                    // Stories already in the list, as judged by Helper.containsStory, are skipped,
                    // so repeated responses do not add duplicates.
                    if (!Helper.containsStory(stories,storyModel)){
                        stories.add(storyModel);
                    }
                }
                // The adapter and pager are set up again after each successful parse.
                setupAdapter();
                AnalyticsTracker.getInstance(activity).logPopularPostStatus("success");
            }catch (Exception e){
                e.printStackTrace();
                // A failure while parsing or building the pager is treated the same as an empty
                // response.
                showNoPosts();
            }
        }else {
            showNoPosts();
        }

    }

}
