/*
 * Shows a horizontally swipeable gallery of clips and lets the user share the clip on screen. The
 * clip list arrives in one of two ways. Without a clip_id extra, the parcelable extra list goes
 * straight to setupPager. With a clip_id extra, a Volley request is sent, its JSON is handed to
 * ClipListLoadTask, and setupPager runs once the list comes back through onClipsLoaded. The same
 * request tag string is used to send, to match the response and to cancel in onDestroy, so all
 * three copies must stay identical. Page changes update the screen title, and shareClip reads the
 * pager's current item to build its texts.
 */
package com.android.viewerlib.clips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import common.AppInit;
import logging.AppLog;

import app.clips.ClipGalleryListener;
import app.clips.ClipListLoadTask;
import app.clips.ClipPagerAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import app.util.ApiConfig;
import app.util.AppUtils;

import app.settings.AppConfig;
import app.settings.ClipIds;
import app.settings.ClipLayouts;
import app.settings.MenuIds;

import java.util.ArrayList;

import network.JsonRequester;
import network.ResponseListener;

import org.json.JSONObject;

import com.ralvotor.whitelabel.EPaper.coreClasses.Clips;

import sharing.ImageShareHelper;

import ui.BaseActivity;

public class RWClipGalleryActivity extends BaseActivity implements ResponseListener,  ViewPager.OnPageChangeListener , ClipGalleryListener {

    private  static  String TAG ="com.ralvotor.app.v3.activity.RWClipGalleryActivity";

    private JsonRequester clipLoader;
    private ClipPagerAdapter pagerAdapter;
    /**
     * Untyped list; every read casts the element to Clips, so anything else stored here would
     * throw ClassCastException on access.
     */
    private ArrayList clips = new ArrayList();
    private int startPosition = 0;

    private RWClipGalleryActivity activity;
    private Context context;
    private ViewPager viewPager;
    private String clipApiUrl;
    private String clipId;
    private ClipListLoadTask loadTask;
    private Toast toast;
    private int currentPage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ClipLayouts.clipGallery);
        activity = this;
        context = this;
        viewPager = (ViewPager) findViewById(ClipIds.clipPager);
        toast = new Toast(context);

        Bundle mBundle = getIntent().getExtras();
        startPosition = mBundle.getInt("position", 0);
        clips = mBundle.getParcelableArrayList("cliplist");
        clipId = mBundle.getString("clip_id", null);

        // Only negative positions are clamped to the first page. setupPager and logClipInfo index
        // the list with startPosition, so it must also be below the list size.
        if (startPosition < 0) {
            startPosition = 0;
        }

        // With a clip id, setupPager is deferred until the fetched list arrives, and the cliplist
        // extra is replaced in onClipsLoaded.
        if (clipId != null) {
            AppLog.debug(TAG, "clip id >>> " + clipId);
            // The request asks for the record after the given clip: clip_id "41" becomes 42,
            // giving base + "v1/clip/get/clip_id/42/record/1". A non-numeric id makes parseInt
            // throw NumberFormatException.
            int cid = Integer.parseInt(clipId);
            cid = cid + 1;
            AppLog.debug(TAG, "next clip id >> " + cid);
            clipApiUrl = ApiConfig.resolveBaseUrl(context) + "v1/clip/get/clip_id/" + cid + "/record/1";
            AppLog.debug(TAG, "clipApiUrl >>> " + clipApiUrl);
            clipLoader = new JsonRequester(context, this);
            // onVolleyResponse matches this tag string, and onDestroy cancels by it.
            clipLoader.request(clipApiUrl, false, "CLIPGALLERY.VOLLEY.TAG");

        } else {
            setupPager();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.clipGallery, menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; any other item goes to the base class.
        if (item.getItemId() == ClipIds.menuShare) {
            shareClip();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels a list task that is still running, then cancels the gallery's Volley request by
        // its tag.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
        JsonRequester.cancel("CLIPGALLERY.VOLLEY.TAG");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setupPager() {

        // A null or empty list ends the screen with a toast, so the steps below always have at
        // least one clip to index.
        if (clips == null || clips.size() == 0) {
            showToast("Unable to load clips");
            finish();
            return;
        }

        logClipInfo();
        pagerAdapter = new ClipPagerAdapter(activity, clips, AppUtils.getStoredAccount(context));
        viewPager.setAdapter(pagerAdapter);
        // Leaves a 10-pixel gap between pages, drawn in white.
        viewPager.setPageMargin(10);
        viewPager.setPageMarginDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
        viewPager.setOnPageChangeListener(this);
        // The opening page and its title both come from startPosition; after this, onPageSelected
        // keeps the title in step with swipes.
        viewPager.setCurrentItem(startPosition);
        showClipTitle(startPosition);

    }

    private void logClipInfo() {
        AppLog.debug(TAG, "  clip list size >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> " + clips.size());
        // The analytics label and the screen title both use the title name of the clip at
        // startPosition.
        String gaLabel = "ClipList : " + ((Clips) clips.get(startPosition)).getTitleName() + " : " + ((Clips) clips.get(startPosition)).getTitleName();
        AppUtils.trackScreen(context, gaLabel);

        setScreenTitle(((Clips) clips.get(startPosition)).getTitleName() + " Clips");

    }

    private void showClipTitle(int position) {
        setScreenTitle(((Clips) clips.get(position)).getTitleName());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        AppLog.info(TAG + " : position>>>>>>>>>> :" + position + "  positionOffset>>>>>>>>>>>>>>>>>. :" +
                "    total size:>>>>>>>>>>>>>>>>>>>>>> " + clips.size());

        // ViewPager calls this many times during one swipe, so without network the toast can be
        // shown repeatedly; each showToast call replaces the toast field.
        if (!AppUtils.isNetworkAvailable(activity)) {
            showToast("No network available");
        }

    }

    @Override
    public void onPageSelected(int position) {
        // currentPage records the selection, but shareClip reads viewPager.getCurrentItem()
        // directly.
        currentPage = position;
        showClipTitle(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    public void shareClip() {

        if (viewPager == null || clips == null || clips.size() == 0) {
            return;
        }

        // The clip shared is whichever page the pager shows now.
        int cp = viewPager.getCurrentItem();
        Clips clip = (Clips) clips.get(cp);

        String clipUrl = null;
        // Without a configured epaper URL, a fixed reader address is used, so clip id 7 gives
        // ".../read/c/7"; otherwise the configured base plus "c/7" is used.
        if (AppConfig.getInstance().getEpaperUrl() == null) {
            clipUrl = "https://www.clipreader.example/read/c/" + clip.getId();
        } else {
            clipUrl = AppConfig.getInstance().getEpaperUrl() + "c/" + clip.getId();
        }

        // The store link is built from this app's package name and appended to several of the
        // texts below.
        String clipLink = "https://play.google.com/store/apps/details?id=" + getPackageName();


        // The share fields are not declared in this class, so they come from BaseActivity. Each
        // field is a variant of the same "Clip of <title> <url>" text, with a download line or the
        // store link added for different targets.
        shareText = "Clip of "+clip.getTitleName()+" " +clipUrl+"\n"  ;
        shareText = shareText +"Download app now ! " + clipLink;
        messageText = shareText;

        linkText = "Clip of "+clip.getTitleName()+ "   "  +clipUrl;

        shareSubject = "Clip of "+clip.getTitleName();

        tweetText = "Clip of "+clip.getTitleName()+ " "  +clipUrl +".  Download @myclipreader app- " +clipLink;

        detailedShareText = "Clip of "+clip.getTitleName()+ " " +clipUrl+ " .Download clipreader app & read newspapers, magazines, books," +
                                                     " comics & journals online & offline. Download now ! " + clipLink;

        String imageUrl = clip.getOriginalUrl();

        // An image is saved only when the clip has an original URL. The proxied form of that URL
        // is saved as "android.png", and the resulting path is kept in shareImagePath.
        if(imageUrl!=null){
            String afterName = AppUtils.toProxiedImageUrl(imageUrl);
            ImageShareHelper imageShareHelper = new ImageShareHelper(context);
            shareImagePath = imageShareHelper.saveImage(afterName,"android.png");
        }

        // shareContent runs only after every share field above has been assigned.
        shareContent();

    }


    @Override
    public void onClipsLoaded(ArrayList clips) {
        this.clips = clips;
        setupPager();
    }

    @Override
    public void onClipbooksReceived(ArrayList clipbooks) {

    }


    @Override
    public void onVolleyResponse(JSONObject response, String tag) {
        // Only responses under the gallery tag are used. A list task still running is cancelled
        // before a new one parses this response, so at most one parse is active at a time.
        if (tag.equalsIgnoreCase("CLIPGALLERY.VOLLEY.TAG") && response.toString() != null) {
            if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
            loadTask = new ClipListLoadTask(this, response.toString(), true, true);
            loadTask.start();
        }
    }

    @Override
    public void onVolleyError(VolleyError error, String tag) {

        // Volley's NoConnectionError is a subclass of NetworkError, so it also gets the
        // connectivity message here. Every other error type falls through to the generic failure
        // toast.
        if (error instanceof NetworkError) {
            showToast("Sorry, no internet connectivity.");
        } else {
            if (!(error instanceof ServerError) && !(error instanceof AuthFailureError)
                    && !(error instanceof ParseError) && !(error instanceof NoConnectionError)) {
                boolean timedOut = error instanceof TimeoutError;
            }
            showToast("Failed to load.Please try later.");
        }

    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void showToast(String message) {
        // Each call builds a new Toast and stores it in the field, replacing the one made in
        // onCreate.
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
