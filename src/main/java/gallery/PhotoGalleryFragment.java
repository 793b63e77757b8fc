/*
 * Shows a story's photos full screen in a swiping pager, with one zoomable child page per image, a
 * page counter in the toolbar, a collapsible caption, a bottom banner ad and optional casting of
 * the current photo. newInstance sets the story, start index and SSO flag before the view exists.
 * onCreateView then builds the views, and refreshStory either builds the pager from the story in
 * hand or fetches the full post first. setupPager installs the adapter and a page listener; on
 * each swipe the listener casts the new photo, updates the counter and caption, and counts swipes
 * towards interstitial ads. setUserVisibleHint loads or drops the banner and recasts as visibility
 * changes, and onStop releases the cast player.
 */
package gallery;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.common.images.WebImage;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailFragment;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Gallery;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;
import com.ralvotor.whitelabel.other.utilities.UserSession;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import ads.BannerAdManager;
import ads.InterstitialAdManager;

import app.feed.ConfirmDialogHelper;

import network.RequestManager;

import logging.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The fragment is the tap listener for zoom pages and also the listener for a confirm dialog,
 * whose acceptance starts the storage permission request used for image sharing.
 */
public class PhotoGalleryFragment extends Fragment implements ZoomFragment.TapListener, ConfirmDialogHelper.DialogListener {
    private BannerAdManager bannerAdManager;
    private View rootView;
    NewsStory story;
    /**
     * Only used in the ad log message.
     */
    private Integer position;
    private LinearLayout inflatedLayout;
    private CastPlayer castPlayer;
    private RelativeLayout toolbar;
    TextView captionView;
    TextView titleView;
    private ViewPager viewPager;
    private ImageView backImage, shareImage;
    private FragmentActivity activity;
    private UserSession ssoHelper;
    /**
     * While false, setupPager schedules the SSO credit check one second after each pager setup.
     */
    private boolean ssoChecked = false;
    /**
     * Page the pager opens on; setupPager reads it, so it must be a valid index into the story's
     * pages.
     */
    private int startIndex;
    /**
     * swipeCount counts page selections since the last interstitial; adCycle counts interstitials
     * shown so far and scales the next threshold.
     */
    int swipeCount = 0, adCycle = 0;

    /**
     * Shared by all pages rather than kept per page; setupCaptionToggle reads and flips it but
     * does not reset it when the page changes.
     */
    private boolean captionCollapsed = true;
    /**
     * Tracks whether the toolbar, title bar and caption bar are shown; toggleControls flips it on
     * each tap.
     */
    private boolean controlsVisible = true;
    private TextView toolbarTitle;

    private AdManagerAdView adView;

    /**
     * Delegates to the base class. initViews, setupPager, checkSsoLogin and the page setup read
     * it, so ads, casting and toasts act only for the page the user sees.
     */
    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.photo_sub_frag, container, false);
        this.rootView = root;
        // Held in a field because many callbacks, including the static helpers below, read it
        // instead of calling getActivity.
        this.activity = getActivity();
        AppLog.debug("LOG_TAG", "onCreateView() " + PhotoGalleryFragment.class.getSimpleName());
        // initViews needs rootView and activity set first, and it reads story, so newInstance must
        // already have run.
        initViews();
        return root;
    }

    private void initViews() {
        inflatedLayout = (LinearLayout) rootView.findViewById(R.id.inflatedLL);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        toolbar = (RelativeLayout) rootView.findViewById(R.id.toolbarRL);
        ColorDrawable colorDrawableTop = new ColorDrawable(Color.parseColor("#88000000"));
        ColorDrawable colorDrawableBottom = new ColorDrawable(getResources().getColor(android.R.color.transparent));
        LayerDrawable ld = new LayerDrawable(new Drawable[]{colorDrawableTop, colorDrawableBottom});
        toolbar.setBackground(colorDrawableTop);
        captionView = (TextView) rootView.findViewById(R.id.imageCaption);
        titleView = (TextView) rootView.findViewById(R.id.imageTitle);

        backImage = (ImageView) rootView.findViewById(R.id.backIV);
        // setupBackIcon draws into backImage, so backImage must be assigned on the line above
        // first.
        setupBackIcon();
        LinearLayout backLL = (LinearLayout) rootView.findViewById(R.id.backLL);
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the host activity closes the whole gallery, not just this fragment.
                getHostActivity(PhotoGalleryFragment.this).finish();
            }
        });

        shareImage = (ImageView) rootView.findViewById(R.id.shareIV);
        LinearLayout shareLL = (LinearLayout) rootView.findViewById(R.id.shareLL);
        shareLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareStory();
            }
        });

        Iconify.IconValue icon = Iconify.IconValue.fa_share_alt;
        IconDrawable iconDrawable = new IconDrawable(activity, icon).color(Color.parseColor("#ffffff")).sizeDp(20);
        shareImage.setImageDrawable(iconDrawable);

        // The title is set only when a story and its title are present; otherwise the layout's own
        // text stays.
        if (story != null)
            if (story.title != null)
                titleView.setText(story.title);

        toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        // refreshStory builds the pager here, so the pager and toolbar title views must already be
        // found.
        refreshStory();
        // The banner loads now only when this fragment is the visible one; otherwise
        // setUserVisibleHint loads it later.
        if (getUserVisibleHint()) {
            setupAd();
        }
    }

    /**
     * The animation is started before the view is marked invisible. A null layout, as when the id
     * is absent from the view, is ignored.
     */
    private void hideWithAnimation(Animation anim, RelativeLayout layout) {
        if (layout != null) {
            layout.startAnimation(anim);
            layout.setVisibility(View.INVISIBLE);
        }
    }

    private void castImage(String url) {
        CastContext castContext = CastContext.getSharedInstance(activity);
        if (castContext != null
                && castContext.getSessionManager() != null
                && castContext.getSessionManager().getCurrentCastSession() != null
                && castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient() != null
                && castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient().getMediaInfo() != null) {
            if (castContext.getSessionManager().
                    getCurrentCastSession().getRemoteMediaClient().getMediaInfo()
                    .getContentType()
                    .equalsIgnoreCase("image/*")) {
                loadCastImage(castContext, url);
            } else {
                showAlreadyCastingDialog(castContext, url);
            }
        } else {
            loadCastImage(castContext, url);
        }
    }

    /**
     * Sets the fields directly on the new instance. This must happen before the fragment's view is
     * created, since initViews reads story and setupPager reads startIndex.
     */
    public static Fragment newInstance(NewsStory story, boolean isSsoChecked, Integer position, int startIndex) {
        PhotoGalleryFragment f = new PhotoGalleryFragment();
        f.story = story;
        f.ssoChecked = isSsoChecked;
        f.position = position;
        f.startIndex = startIndex;
        return f;
    }

    /**
     * A message appears only in the lite category with no network. Snackbar.make needs a suitable
     * parent under the content view; if it throws, the message falls back to a toast. Any other
     * exception is printed and ignored.
     */
    private void showNoInternetMessage() {
        try {
            if (Helper.isLiteCategory(activity) &&
                    !Helper.isNetworkAvailable(activity)) {
                try {
                    Snackbar.make(activity.findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the bottom banner on each call. Calls come on view creation when visible, and again
     * each time the fragment becomes visible.
     */
    private void setupAd() {
        AppLog.debug("MyBaner- setting ad on position - " + position);

        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout);
        adView = (AdManagerAdView) rootView.findViewById(R.id.ppid_pav_main);

        // Clearing both containers first keeps repeated calls from stacking ad views.
        linearLayout.removeAllViews();
        adView.removeAllViews();

        String ppIdCategory = " ";
        String ppId = "";

        // A null story makes these reads throw. The exceptions are swallowed, so the banner still
        // loads with the default values set above.
        try {
            ppIdCategory = story.categoryType;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (story.categoryArray != null) {
                if (story.categoryArray.size() > 0)
                    ppId = story.categoryArray.get(0).getCategoryName();
            }
        } catch (Exception ig) {
        }

        // The banner goes into linearLayout. The PPID view gets the category type and the first
        // category name only when the submitPPId feature flag is on.
        bannerAdManager = new BannerAdManager(linearLayout, activity, false, "Banner - bottom", false);
        bannerAdManager.setGalleryFlag(true);
        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.submitPPId) {
            bannerAdManager.setAdManagerView(adView, ppIdCategory, ppId);
        }
        bannerAdManager.loadBanner();
    }

    /**
     * Pager adapter over a story's pages. Its story field is separate from the fragment's, and
     * setupPager may swap it.
     */
    public class GalleryPagerAdapter extends FragmentStatePagerAdapter {
        private NewsStory story;
        /**
         * LRU cache of size one, so it keeps at most one child fragment at a time and builds other
         * positions on demand.
         */
        private final FragmentCache fragmentCache;

        public GalleryPagerAdapter(FragmentManager fm, NewsStory o) {
            super(fm);
            this.story = o;
            fragmentCache = new FragmentCache(1);
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the entry makes a later getItem for this position create a fresh fragment
            // instead of returning the destroyed one.
            fragmentCache.remove(position);

            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Count rule: use the gallery size when it is non-empty. Otherwise use one page if
            // fullImage is non-empty, or zero pages. A null fullImage counts as empty.
            if (story != null && story.galleries != null) {
                if (story.galleries.size() != 0)
                    return story.galleries.size();
                else if (story.fullImage != null && !story.fullImage.equalsIgnoreCase("")) {
                    return 1;
                } else
                    return 0;

            } else
                return 0;
        }

        @Override
        public Fragment getItem(int position) {
            // On a miss, LruCache calls create(position) and stores the result, so a repeat
            // request for the most recently requested position returns the same fragment.
            return fragmentCache.get(position);
        }

        /**
         * Inside this cache, story refers to the adapter's story field, so it follows whichever
         * story setupPager points the adapter at.
         */
        private class FragmentCache extends LruCache<Integer, Fragment> {
            public FragmentCache(int maxSize) {
                super(maxSize);
            }

            /**
             * When galleries is empty, getCount is 1 only if fullImage is set, so position 0 shows
             * the full image; otherwise position indexes the gallery list. A tap on any page
             * toggles this fragment's controls.
             */
            protected Fragment create(final Integer position) {
                String imagePath;
                if (story.galleries.size() == 0)
                    imagePath = story.fullImage;
                else
                    imagePath = story.galleries.get(position).getImage_url();
                return ZoomFragment.newInstance(new ZoomFragment.TapListener() {
                    @Override
                    public void onTap() {
                        toggleControls();
                    }
                }, imagePath);
            }
        }
    }

    /**
     * Picks the image URL for index: the gallery entry when there are galleries, else the story's
     * full image, else empty. Casting is tried only for a non-empty path and only when Google Play
     * services are available. index must be in range of galleries when they exist.
     */
    private void loadGalleryImage(int index) {

        String imagePath = (story != null && story.galleries != null && story.galleries.size() > 0) ?
                story.galleries.get(index).getImage_url() :
                (story != null) ? story.fullImage : "";
        if (Helper.isNonEmpty(imagePath) && Helper.isGooglePlayAvailable(activity)) {
            castImage(imagePath);
        }
    }

    private MediaQueueItem buildCastItem(String mediaPath) {

        final MediaMetadata videoMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_PHOTO);

        videoMetadata.addImage(new WebImage(Uri.parse(mediaPath)));

        final MediaInfo mediaInfo = new MediaInfo.Builder(mediaPath)
                .setContentType("image/*").setMetadata(videoMetadata)
                .build();

        return new MediaQueueItem.Builder(mediaInfo).build();
    }


    /**
     * The request URL is the post base URL, then the post id, "/token/", the website key and
     * "/object/full". On a response whose status is true, the data object replaces story and the
     * pager is rebuilt; a false status does nothing. A null response, a parse exception or a
     * network error goes to showNoInternetMessage, which shows a message only in the lite category
     * with no network.
     */
    private void fetchPost(final Context activity, String postId, String websiteUrl) {
        String url = AppConfiguration.POST_BY_ID_URL + postId +
                "/token/" + AppConfiguration.getInstance(activity).websiteKey +
                "/object/full";
        RequestManager.getInstance(activity)
                .requestJson(url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            try {
                                if (Boolean.valueOf(response.getBoolean("status"))) {
                                    JSONObject o = response.getJSONObject("data");
                                    story = new NewsStory(o);
                                    setupPager();
                                }
                            } catch (Exception e) {
                                showNoInternetMessage();
                            }
                        } else {
                            showNoInternetMessage();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showNoInternetMessage();
                    }
                }, true, false);
    }

    public void releaseCastPlayer() {
        // The player is released and the reference cleared; the cast session itself is left
        // running.
        if (castPlayer != null) {
            castPlayer.release();
            castPlayer = null;
        }
    }

    public void setupBackIcon() {
        Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha, null);
        // SRC_ATOP tints only the drawable's opaque pixels, so the arrow shape keeps its outline.
        drawable.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        backImage.setImageDrawable(drawable);
    }

    /**
     * Card sharing builds a ShareImageIntent from the inflated layout; when card share is disabled
     * in config, only the story text is shared. Exceptions are printed and ignored.
     */
    public void shareStory() {
        try {
            if (!AppConfiguration.getInstance().platFormConfig.disableCardShare) {
                ShareImageIntent shareImageIntent = new ShareImageIntent(activity, story, inflatedLayout, "");

            } else {
                Helper.shareStoryText(story, activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the caption, shortened with a "read more" hint when long, and returns the full text
    private String buildCaption(final int index) {
        Spanned htmlCaption = Html.fromHtml(story.galleries.get(index).getCaption());
        String caption = htmlCaption.toString();
        // Length is measured on the plain text after HTML is stripped. Example: a 250-character
        // caption shows its first 200 characters, then "..." and a coloured " read more" hint. A
        // 150-character caption is shown whole with its HTML formatting. The full plain text is
        // returned either way.
        if (caption.length() > 200) {
            String shortCaption = caption.substring(0, 200) + "..." + "  ";
            captionView.setText(Html.fromHtml( shortCaption + "<font color='#3377FF'>" + " read more" + "</font>"));
        } else
            captionView.setText(htmlCaption);
        return caption;
    }

    private void setupCaptionToggle(final int index) {
        // Renders the shortened caption now and keeps the full plain text for the listener. Taps
        // alternate between the full text and the shortened form, following the shared
        // captionCollapsed flag.
        final String captionText = buildCaption(index);
        captionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captionCollapsed) {
                    captionView.setText(captionText);
                    captionCollapsed = false;
                } else {
                    // Re-rendering through buildCaption restores the shortened form and its hint.
                    buildCaption(index);
                    captionCollapsed = true;
                }
            }
        });
    }

    /**
     * The CastPlayer is created once and reused until releaseCastPlayer clears it. When a cast
     * session is available, it removes item 0, loads the new item from position 0 and logs a photo
     * cast event.
     */
    private void loadCastImage(CastContext castContext, String url) {
        MediaQueueItem item = buildCastItem(url);
        if (castContext != null && castPlayer == null) {
            castPlayer = new CastPlayer(castContext);
        }
        if (castPlayer.isCastSessionAvailable()) {
            castPlayer.removeItem(0);
            castPlayer.loadItem(item, 0L);
            AnalyticsTracker.getInstance(activity).logCastEvent(story, "photo", url);
        }
    }

    /**
     * Runs only when SSO login is configured, enabled and set to hit the API, the fragment is
     * visible, the user is logged in and the story has a news source id. If all hold, it posts a
     * credit event for this gallery view.
     */
    private void checkSsoLogin() {
        if (AppConfiguration.getInstance().design.getSsoLogin() != null && AppConfiguration.getInstance().design.getSsoLogin().isSsoEnable() && AppConfiguration.getInstance().design.getSsoLogin().isShouldHitApi()) {
            if (getUserVisibleHint()) {
                ssoHelper = new UserSession(activity);
                if (ssoHelper.isLoggedInMode()) {
                    if (story.newsSourceId != null && !story.newsSourceId.isEmpty()) {
                        trackCreditEvent(AppConfiguration.getInstance().design.getSsoLogin().getAppNameValue(), "photo_gallery_view_on_indiadotcom_app");
                    }
                }
            }
        }
    }

    /**
     * Posts the event name, user id, app name, and the story share URL as the unique key. Success
     * is only logged and errors are ignored, so nothing on screen waits on this call.
     */
    private void trackCreditEvent(final String appName, final String eventName) {
        try {
            final HashMap<String, String> params = new HashMap<>();
            params.put("event_name", eventName);
            params.put("userId", ssoHelper.getUserId());
            params.put("app_name", appName);
            params.put("uniqueKey", story.shareUrl);
            AppLog.debug("TAG", story.slug);
            AppLog.debug("TAG", eventName + " " + appName);
            AppLog.debug("TAG", "eventL " + params);
            String ssoLoging = AppConfiguration.API_BASE_STAGING + "v3/sso/trackcreditevent/token/" + AppConfiguration.getInstance().websiteKey;

            RequestManager.getInstance(activity).postRequest(ssoLoging, params, new RequestManager.ApiCallback() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    AppLog.debug(StoryDetailFragment.class.getSimpleName(), "notifySuccess" + jsonObject);
                }

                @Override
                public void onError(VolleyError volleyError) {
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In the lite category, the pager is built at once from any galleries already present, then
     * rebuilt after fetchPost brings the full post. Other categories build it straight from the
     * given story. A null story leaves the pager empty.
     */
    public void refreshStory() {
        if (story != null) {
            if (Helper.isLiteCategory(activity)) {
                if (story.galleries != null && story.galleries.size() > 0)
                    setupPager();
                fetchPost(activity, story.postId, "");
            } else {
                setupPager();
            }
        }
    }

    public void setupPager() {

        // Delayed one second so the check runs after the pager is in place. It is scheduled on
        // every setupPager call while ssoChecked is false.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ssoChecked) {
                    checkSsoLogin();
                }
            }
        }, 1000);

        GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter(getChildFragmentManager(), story);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side alive. The pager holds those fragments itself, while the
        // adapter's cache keeps only the latest one created.
        viewPager.setOffscreenPageLimit(1);

        // Set before the caption and counter code below, because that code reads the current item.
        viewPager.setCurrentItem(startIndex);

        //Gallery story
        if (story.galleries != null && story.galleries.size() > 0) {
            int currentPos = viewPager.getCurrentItem();
            if (story.galleries.get(currentPos).getCaption() != null && !TextUtils.isEmpty(story.galleries.get(currentPos).getCaption())) {
                setupCaptionToggle(currentPos);
            }
        } else {
            // Falls back to the thumbnail when the full image is missing or empty.
            String imagePath =
                    story.fullImage != null && !TextUtils.isEmpty(story.fullImage)
                            ? story.fullImage : story.thumbImage;
            if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                // Wrap the single story image in a one-item gallery
                NewsStory s = new NewsStory(activity);
                s.title = story.title;
                s.shareUrl = story.shareUrl;
                s.thumbImage = imagePath;
                s.fullImage = imagePath;
                s.postId = story.postId;
                Gallery g = new Gallery();
                g.setImage_url(imagePath);
                g.setCaption("");
                s.galleries = new ArrayList<>();
                s.galleries.add(g);
                // Replacing story means later reads by page changes, the toolbar counter and
                // sharing all see the one-item gallery.
                story = s;
                // The adapter is pointed at the wrapped story so its page count comes from the
                // one-item gallery.
                pagerAdapter.story = s;
                pagerAdapter.notifyDataSetChanged();
            } else {
                // With no image at all, the gallery closes if visible. Either way setup stops
                // here, so no counter or page listener is set.
                if (getUserVisibleHint()) {
                    Toast.makeText(getActivity(), "No gallery photos to show", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
                return;
            }
        }
        // The counter is one-based; for example, index 2 of 7 pages shows "3/7".
        toolbarTitle.setText((viewPager.getCurrentItem() + 1) + "/" + story.galleries.size());

        // setupPager can run more than once, as in the lite path, so old listeners are removed to
        // avoid handling each swipe twice.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                if (story != null && story.galleries != null && story.galleries.size() > 0) {
                    loadGalleryImage(position);
                    toolbarTitle.setText((position + 1) + "/" + story.galleries.size());
                    if (story.galleries.get(position).getCaption() != null && !TextUtils.isEmpty(story.galleries.get(position).getCaption())) {
                        setupCaptionToggle(position);
                    } else {
                        captionView.setText("");
                        captionView.setOnClickListener(null);
                    }
                    // Show an interstitial after the configured number of swipes
                    swipeCount++;
                    // The threshold grows with each ad shown. Example with iSwipeCount 3: the
                    // first interstitial comes at the 3rd swipe; swipeCount then resets and
                    // adCycle becomes 1, so the next needs 6 swipes, then 9. A configured count of
                    // zero or below gives a threshold of zero or below, so no interstitials are
                    // shown.
                    int globalSwipeThreshold = (adCycle + 1) * AppConfiguration.getInstance(getHostActivity(PhotoGalleryFragment.this)).platFormConfig.appAdsConfig.iSwipeCount;

                    if (globalSwipeThreshold > 0 && swipeCount % globalSwipeThreshold == 0) {
                        adCycle++;
                        swipeCount = 0;
                        InterstitialAdManager.getInstance().showInterstitial(getHostActivity(PhotoGalleryFragment.this));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Casts the start page only when visible; later pages are cast from onPageSelected.
        if (getUserVisibleHint() && viewPager != null) {
            loadGalleryImage(viewPager.getCurrentItem());
        }
    }

    /**
     * The Yes button replaces whatever is casting with the photo; No only closes the dialog.
     */
    public void showAlreadyCastingDialog(final CastContext context, final String url) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle("Already casting");
        alert.setMessage("Video is already casting. Do you want to cast Gallery?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                castGalleryImage(PhotoGalleryFragment.this, context, url);
            }
        });
        alert.setNegativeButton("No", null);
        AlertDialog alertDialog = alert.create();
        alertDialog.show();

    }

    /**
     * Hiding slides the caption bar out with the bottom animation, and the title bar and toolbar
     * with the top one. Showing runs the matching in-animations and re-renders the current caption
     * through setupCaptionToggle. Exceptions are printed and ignored.
     */
    public void toggleControls() {
        try {
            if (controlsVisible) {
                controlsVisible = false;
                final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.trans_top_out);
                Animation bAnim = AnimationUtils.loadAnimation(activity, R.anim.trans_bottom_out);
                toolbar.setVisibility(View.INVISIBLE);
                hideWithAnimation(bAnim, (RelativeLayout) rootView.findViewById(R.id.galleryCaptionBar));
                hideWithAnimation(anim, (RelativeLayout) rootView.findViewById(R.id.galleryTitleBar));
                hideWithAnimation(anim, toolbar);
            } else {
                controlsVisible = true;
                final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.trans_top_in);
                Animation bAnim = AnimationUtils.loadAnimation(activity, R.anim.trans_bottom_in);
                showWithAnimation(bAnim, (RelativeLayout) rootView.findViewById(R.id.galleryCaptionBar));
                showWithAnimation(anim, (RelativeLayout) rootView.findViewById(R.id.galleryTitleBar));
                showWithAnimation(anim, toolbar);
                try {
                    int currentPos = 0;
                    if (viewPager != null) {
                        currentPos = viewPager.getCurrentItem();
                    }
                    // A null gallery list or an out-of-range position throws here; the inner catch
                    // still leaves the bars shown.
                    if (story.galleries.get(currentPos).getCaption() != null && !TextUtils.isEmpty(story.galleries.get(currentPos).getCaption())) {
                        setupCaptionToggle(currentPos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showWithAnimation(final Animation anim, RelativeLayout layout) {
        if (layout != null) {
            layout.startAnimation(anim);
            layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTap() {
        toggleControls();
    }

    /**
     * The static helpers below give package code access to the fragment's private state and
     * methods. getHostActivity returns null until onCreateView has stored the activity.
     */
    static FragmentActivity getHostActivity(PhotoGalleryFragment p) {
        return p.activity;
    }

    static boolean isCaptionCollapsed(PhotoGalleryFragment p) {
        return p.captionCollapsed;
    }


    static boolean isSsoChecked(PhotoGalleryFragment p) {
        return p.ssoChecked;
    }

    static TextView getToolbarTitle(PhotoGalleryFragment p) {
        return p.toolbarTitle;
    }

    static void setCaptionCollapsed(PhotoGalleryFragment p, boolean captionCollapsed) {
        p.captionCollapsed = captionCollapsed;
    }

    static String getCaptionText(PhotoGalleryFragment p, int pos) {
        return p.buildCaption(pos);
    }

    static void showCaption(PhotoGalleryFragment p, int position) {
        p.setupCaptionToggle(position);
    }

    static void castGalleryImage(PhotoGalleryFragment p, final CastContext castContext, final String url) {
        p.loadCastImage(castContext, url);
    }

    static void runSsoCheck(PhotoGalleryFragment p) {
        p.checkSsoLogin();
    }

    static void loadImageAt(PhotoGalleryFragment p, int index) {
        p.loadGalleryImage(index);
    }

    static void notifyNoInternet(PhotoGalleryFragment p) {
        p.showNoInternetMessage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is paused and resumed with the fragment, and only once setupAd has created
        // it.
        if (bannerAdManager != null) {
            bannerAdManager.resumeAd();
        }
    }

    @Override
    public void onPause() {
        if (bannerAdManager != null) {
            bannerAdManager.pauseAd();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releasing on stop means the next cast after returning creates a new CastPlayer.
        releaseCastPlayer();
    }

    @Override
    public void onDestroy() {
        if (bannerAdManager != null) {
            bannerAdManager.destroyAd();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (bannerAdManager != null) {
            // The banner lives in this view, so it is destroyed along with it.
            bannerAdManager.destroyAd();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible loads the banner once the view exists and casts the current photo.
        // Becoming hidden destroys the banner, and setupAd recreates it the next time the fragment
        // is shown.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (rootView != null) {
                setupAd();
            }
            if (viewPager != null) {
                loadGalleryImage(viewPager.getCurrentItem());
            }
        } else {
            if (bannerAdManager != null) {
                bannerAdManager.destroyAd();
            }
        }
    }

    @Override
    public void onAccept() {
        // Accepting the confirm dialog asks for the storage write permission; the result arrives
        // in onRequestPermissionsResult under the same request code.
        requestStoragePermission();
    }

    private void requestStoragePermission() {
        requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                112);
    }

    @Override
    public void onDeny() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code sent by requestStoragePermission is handled. When granted, the
        // image share goes ahead as in shareStory; otherwise the user is told the permission is
        // needed.
        if (requestCode == 112) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ShareImageIntent shareImageIntent = new ShareImageIntent(activity, story, inflatedLayout, "");
            } else {
                Toast.makeText(activity, "Please allow the permission to share this post", Toast.LENGTH_LONG).show();
            }
        }
    }
}
