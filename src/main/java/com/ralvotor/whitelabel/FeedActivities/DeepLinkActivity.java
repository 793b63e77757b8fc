/*
 * Receives links that open the app and sends each one to a video player, a story screen, a photo
 * gallery, a web view or the home screen. onCreate and onNewIntent share one path. A VIEW intent
 * carrying a player parameter starts the embedded video SDK when configured; otherwise
 * routeDeepLink either resolves the link through Firebase Dynamic Links or passes it straight to
 * handleUrl. handleUrl compares the link with the configured deep-link domain, and for story links
 * fetchStoryAndOpen requests the post JSON by slug or GUID and passes the parsed story to
 * openStoryList. Many failure paths open the original URL in WebViewActivity, and the story,
 * gallery and web view hand-offs finish this activity.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.TransactionTooLargeException;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zendevia.sdk.FireworkSdk;
import com.zendevia.sdk.FireworkSdkConfig;
import com.zendevia.viewoptions.ViewOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.ralvotor.whitelabel.NewPhotoGallery.PhotoGalleryActivity;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.kprogresshud.ProgressHud;

import settings.BaseActivity;
import logging.AppLog;
import network.RequestManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeepLinkActivity extends BaseActivity {
    /**
     * With a configured domain D, an exact match opens home, and a URL containing D becomes a slug
     * by deleting D. For example, D + "/news/item" gives "/news/item". Any other URL goes to the
     * web view. Without a domain, Helper.extractGuidOrSlug supplies the id, which is looked up as
     * a GUID. Any exception, such as a missing config object, falls back to the web view.
     */
    private void handleUrl(String url) {
        try {
            if (!TextUtils.isEmpty(AppConfiguration.getInstance().platFormConfig.deepLinkDns)) {
                if (url.equalsIgnoreCase(AppConfiguration.getInstance().platFormConfig.deepLinkDns)) {
                    Helper.openHomeScreen(this);
                } else if (url.contains(AppConfiguration.getInstance().platFormConfig.deepLinkDns)) {
                    fetchStoryAndOpen(this, url.replace(AppConfiguration.getInstance().platFormConfig.deepLinkDns, ""), true, url, true);
                } else {
                    openInWebView(this, url);
                }
            } else {

                String slug = Helper.extractGuidOrSlug(url);
                // The id was already extracted, so trimming the trailing slash changes only the
                // URL kept for the web fallback.
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }
                fetchStoryAndOpen(this, slug, true, url, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openInWebView(this, url);
        }
    }

    /**
     * Finishes this activity, not the passed one, after starting the web view.
     */
    private void openInWebView(Activity activity, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        finish();
    }

    /**
     * The trailing slash is trimmed first, so every later fallback uses the trimmed URL. When
     * dynamic linking is enabled in config, the incoming URL is not used here, and the link is
     * resolved from the intent instead. A null featuresConfig or dynamic-linking config counts as
     * disabled.
     */
    private void routeDeepLink(String url, String action) {
        AppLog.error("DeepLinkActivity", "not in sodyo");
        try {
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }

            if (AppConfiguration.getInstance(this).platFormConfig.featuresConfig != null && AppConfiguration.getInstance(this).platFormConfig.featuresConfig.getDynamicLinkingConfig() != null && AppConfiguration.getInstance(this).platFormConfig.featuresConfig.getDynamicLinkingConfig().isStatus()) {
                this.fetchFirebaseLink();
            } else if (Helper.isNonEmpty(url)) {
                this.handleUrl(url);
            }
        } catch (Exception e) {
            openInWebView(this, url);
        }

    }

    /**
     * Both listeners are tied to this activity, so the Tasks API drops them when it stops. A
     * resolved link re-enters handleUrl; a missing link or a failure opens the home screen.
     */
    private void fetchFirebaseLink() {
        AppLog.debug("LOG_TAG", "setupFirebaseDynamicLinking");
        FirebaseDynamicLinks.getInstance().getDynamicLink(this.getIntent()).addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
            public void handleResult(PendingDynamicLinkData pendingDynamicLinkData) {
                Uri deepLink = null;
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.getLink();
                }

                AppLog.debug("LOG_TAG", "deep link: " + deepLink);
                if (deepLink != null && Helper.isNonEmpty(deepLink.toString())) {
                    DeepLinkActivity.handleLink(DeepLinkActivity.this, deepLink.toString());
                } else {
                    Helper.openHomeScreen(DeepLinkActivity.this);
                }

            }

            @Override
            public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                handleResult(pendingDynamicLinkData);
            }
        }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                AppLog.warning("LOG_TAG", "getDynamicLink:onFailure", e);
                Helper.openHomeScreen(DeepLinkActivity.this);
            }
        });
    }

    /**
     * Static bridges through which the anonymous callbacks reach the private methods.
     */
    static void handleLink(DeepLinkActivity deepLinkActivity, String url) {
        deepLinkActivity.handleUrl(url);
    }

    static void openWebFallback(DeepLinkActivity deepLinkActivity, Activity activity, String url) {
        deepLinkActivity.openInWebView(activity, url);
    }

    /**
     * Wraps one story in a list opened at position 0 with request code 2. ctx is cast to Activity,
     * so any other Context throws ClassCastException.
     */
    public void openStory(Context ctx, NewsStory newsStory) {
        ArrayList<NewsStory> reAddList = new ArrayList();
        reAddList.add(newsStory);
        this.openStoryList((Activity) ctx,reAddList, 0, 2);
    }

    /**
     * Builds a slug URL, with the id URI-encoded, or a GUID URL, then requests JSON. Status true
     * parses the story, which slug responses nest under data.details and GUID responses under
     * data, and opens it. Status false, a parse error, or a request error while online opens
     * originalUrl in the web view. A request error while offline only shows a message and leaves
     * this activity open, and a null response does nothing beyond dismissing the dialog.
     */
    public void fetchStoryAndOpen(Activity activity, String id, boolean showProgress, String originalUrl, boolean isSlug) {
        String url;
        // progressHud is null when showProgress is false; every dismiss below checks for that.
        final ProgressHud progressHud = showProgress ? ProgressHud.create(activity).setStyle(ProgressHud.ProgressHudStyle.SPIN_INDETERMINATE).setLabel("Please wait...").setDetailsLabel("").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5F).show() : null;
        if (isSlug) {
            url = AppConfiguration.POST_BY_SLUG_ID_URL + AppConfiguration.getInstance(activity).websiteKey + "/object/full/url/" + Uri.encode(id);
        } else {
            url = AppConfiguration.POST_BY_GU_ID_URL + id + "/token/" + AppConfiguration.getInstance(activity).websiteKey + "/object/full";
        }
        RequestManager.getInstance(activity).requestJson(url, new Response.Listener<JSONObject>() {
            public void handleResponse(JSONObject response) {
                if (showProgress && progressHud != null && progressHud.isShowing()) {
                    progressHud.dismiss();
                }

                NewsStory newsStory;
                if (response != null) {
                    try {
                        if (response.getBoolean("status")) {
                            JSONObject data;
                            if (isSlug) {
                                data = response.getJSONObject("data").getJSONObject("details");
                                newsStory = new NewsStory(data);
                                DeepLinkActivity.this.openStory(activity, newsStory);
                            } else {
                                data = response.getJSONObject("data");
                                newsStory = new NewsStory(data);
                                DeepLinkActivity.this.openStory(activity, newsStory);
                            }
                        } else {
                            DeepLinkActivity.openWebFallback(DeepLinkActivity.this, activity, originalUrl);
                        }
                    } catch (Exception ignored) {
                        DeepLinkActivity.openWebFallback(DeepLinkActivity.this, activity, originalUrl);
                    }
                } else if (showProgress && progressHud != null && progressHud.isShowing()) {
                    progressHud.dismiss();
                }

            }

            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (showProgress && progressHud != null && progressHud.isShowing()) {
                    progressHud.dismiss();
                }

                if (!Helper.isNetworkAvailable(activity)) {
                    try {
                        Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", -1).show();
                    } catch (Exception e) {
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    DeepLinkActivity.openWebFallback(DeepLinkActivity.this, activity, originalUrl);
                }

            }
        }, true, false);
    }

    /**
     * Only the listed post types reach the story screen. "photos" goes to the gallery, and any
     * other type does nothing, leaving this activity open. Each story dropped before position
     * lowers position by one, so it still points at the selected story in tempStoryList. Example,
     * for a selected "news" story whose category type is not audio: types poll, news, news at
     * position 2 drop the poll and give position 1 in a two-story list.
     */
    public void openStoryList(Activity activity, ArrayList<NewsStory> storyList, int position, int requestCode) {
        NewsStory selectedStory = storyList.get(position);
        if (selectedStory.postType.equalsIgnoreCase("news") || selectedStory.postType.equalsIgnoreCase("videos") || selectedStory.postType.equalsIgnoreCase("astro") || selectedStory.postType.equalsIgnoreCase("shorts") || selectedStory.postType.equalsIgnoreCase("audio")) {
            ArrayList<NewsStory> tempStoryList = new ArrayList();

            for (int i = 0; i < storyList.size(); ++i) {
                NewsStory newsStory = storyList.get(i);
                if (newsStory.postType.equalsIgnoreCase("news") || newsStory.postType.equalsIgnoreCase("videos") || newsStory.postType.equalsIgnoreCase("photos") || selectedStory.postType.equalsIgnoreCase("astro") || selectedStory.postType.equalsIgnoreCase("shorts") || selectedStory.postType.equalsIgnoreCase("audio") || selectedStory.categoryType.equalsIgnoreCase("audio")) {
                    tempStoryList.add(newsStory);
                } else if (i < position) {
                    --position;
                }
            }
            // Shorts go to the shorts viewer with the filtered list, not to StoryDetailActivity.
            if (selectedStory.postType.equalsIgnoreCase("shorts") || selectedStory.categoryType.equalsIgnoreCase("shorts")) {
                Helper.openShortsAtPosition(activity, tempStoryList, position);
                finish();

            } else {

                Intent intent = new Intent(activity, StoryDetailActivity.class);
                intent.putExtra("story_referrer", DeepLinkActivity.class.getSimpleName());
                // The list is passed through the static holder instead of the intent extras; only
                // the referrer and the position, as a String, travel in the intent.
                StoryListHolder.setData(tempStoryList);
                intent.putExtra("position", String.valueOf(position));

                try {

                    activity.startActivityForResult(intent, requestCode);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    //handle exception for big data
                    if (e.getCause() instanceof TransactionTooLargeException && tempStoryList.size() > 0) {
                        fetchStoryAndOpen(activity, tempStoryList.get(position).postId, false, "", false);
                    }
                }
            }
        } else if (selectedStory.postType.equalsIgnoreCase("photos")) {
            this.openPhotoGallery(activity, selectedStory);
        }

    }

    /**
     * Passes the story object and its title. A launch failure is printed and this activity stays
     * open.
     */
    public void openPhotoGallery(Context activity, NewsStory newsStory) {
        Intent intent = new Intent(activity, PhotoGalleryActivity.class);
        intent.putExtra("post", newsStory);
        intent.putExtra("title", newsStory.title);

        try {
            activity.startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes the launching intent through onNewIntent, so the first launch and later links follow
     * the same path.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.deeplink_layout);
        AppLog.debug("DeepLinkActivity", "onCreate()");
        this.onNewIntent(this.getIntent());
    }

    /**
     * A null or empty data string opens home. The player branch needs a VIEW action, a "fwplayer="
     * marker in the data and the platform flag set; everything else goes to routeDeepLink.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        String url = intent.getDataString();
        Uri data = intent.getData();

        AppLog.debug("DeepLinkActivity", "data: " + data);
        if (Helper.isNonEmpty(url)) {
            if ("android.intent.action.VIEW".equals(action) && data.toString().contains("fwplayer=") && AppConfiguration.getInstance().platFormConfig.isFireworkExist == true) {

                String clientId = AppConfiguration.getInstance().platFormConfig.fireworkClientId;

                // The device's Android ID is passed to the SDK as the user id.
                String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                FireworkSdk.init(new FireworkSdkConfig.Builder(this)
                        .clientId(clientId)
                        .userId(androidId)
                        .enableCache(true)
                        .muteOnLaunch(true)
                        .addLivestreamPlayerInitializer(new livestream.ExoLivestreamPlayerInitializer())
                        .build());

                // Takes the text after the first "fwplayer=" up to the next "&". For example,
                // "...?fwplayer=abc&x=1" gives "abc".
                String streamID = data.toString().split("fwplayer=", -1)[1].split("&")[0];
                ViewOptions viewoptions = new ViewOptions.Builder().build();

                if (AppConfiguration.getInstance().platFormConfig.fireworkshareEnable != 0) {

                    viewoptions.getPlayerOption().getShowShareButton();

                }
                // This branch starts the player without finishing this activity.
                FireworkSdk.INSTANCE.startPlayer(viewoptions, streamID);


            } else {
                routeDeepLink(url, action);

            }
        } else {
            Helper.openHomeScreen(this);
        }
    }
}
