/*
 * Shows a swipeable ViewPager gallery of news stories, with a cover overlay that displays a
 * blurred image, the page number and the title. onCreate binds the views and reads the opening
 * page and adapter options from the intent extras. It takes the story list from StoryListHolder,
 * or falls back to a single "post" parcelable. loadStories then records an analytics screen view
 * and either builds the pager or finishes with a toast. Each qualifying page selection refills and
 * fades in the cover, and tapping the shimmer fades it out. The share menu item sends the story on
 * the current page as plain text.
 */
package com.ralvotor.whitelabel.NewPhotoGallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.joanzapata.android.iconify.IconDrawable;
import com.joanzapata.android.iconify.Iconify;
import com.ralvotor.whitelabel.FeedActivities.StoryListHolder;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.FeedStore;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.BlurTransformation;
import com.ralvotor.whitelabel.other.utilities.NoiseTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import gallery.GalleryAdapter;

import io.realm.RealmAsyncTask;

import java.util.ArrayList;
import java.util.List;

import logging.AppLog;

import settings.BaseActivity;

public class PhotoGalleryActivity extends BaseActivity {

    private PhotoGalleryActivity activity;
    private RealmAsyncTask pendingTask;
    private RelativeLayout coverLayout;
    private ImageView featuredCentreImageView;
    private ImageView featuredImageView;
    private ShimmerFrameLayout shimmerContainer;
    private TextView storyNumberView;
    private TextView storyTitleView;
    private int position; //position of selected story

    private boolean firstLoad = true;
    private GalleryAdapter adapter;
    private NewsStory story;
    /**
     * Raw list of NewsStory objects, cast on every read. It is filled from StoryListHolder, or by
     * loadStories as a one-element list, and it is null until one of these happens.
     */
    private ArrayList stories;
    /**
     * Index of the last selected page. setupViewPager sets it to the opening position before the
     * listener is attached, so the first scroll is compared against the right page.
     */
    private int currentPage = 0;
    /**
     * Written on every scroll frame and read by onPageSelected to decide whether the cover is
     * refilled and shown.
     */
    private boolean isCurrentPage = true;
    Boolean defaultFlag = true;
    int lastPosition = 0;
    int lastCount = 0;
    /**
     * Stays null unless the read-story feature is enabled, and null makes markStoryRead do
     * nothing.
     */
    private FeedStore readStoryTracker;
    /**
     * This flag and initialPosition are only handed to GalleryAdapter unchanged.
     */
    private boolean fromDetailPage = false;
    private int initialPosition = 0;
    ViewPager viewPager;
    TextView toolbarTitle;

    @Override
    public void onFinishRequested() {
        super.finishWithResult(RESULT_OK);
    }

    @Override
    public void onBackPressed() {
        try {
            Intent intent = new Intent();
            // Gives the caller RESULT_OK with an empty intent whenever the user backs out.
            setResult(RESULT_OK, intent);
        } catch (Exception ignored) {

        }

        if (pendingTask != null && pendingTask.isCancelled()) {
            pendingTask.cancel();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape support in the app configuration allows any user-chosen rotation; otherwise
        // the screen is locked to portrait.
        if (AppConfiguration.getInstance(this).isLandScapeEnabled) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.photogallery_activity);
        this.activity = this;


        toolbarTitle = findViewById(R.id.toolbar_title);
        coverLayout = findViewById(R.id.coverImageRL);
        featuredCentreImageView = findViewById(R.id.featuredCellCentreImageView);
        featuredImageView = findViewById(R.id.featuredCellImageView);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        storyNumberView = findViewById(R.id.storyNo);
        storyTitleView = findViewById(R.id.storyTitleTV);

        try {
            // The shared list is used only when the holder reports data; otherwise stories stays
            // null and loadStories falls back to the "post" extra.
            if (StoryListHolder.hasData()) {
                stories = StoryListHolder.getData();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //noinspection ConstantConditions
        Bundle extras = getIntent().getExtras();
        Helper.handleNotificationBundle(activity, extras);
        if (extras != null) {
            // A missing "pos" key yields 0, so the gallery opens on its first page.
            position = extras.getInt("pos");  // Position of story which is shown
            fromDetailPage = extras.getBoolean("is_from_detail_page", false);
            initialPosition = extras.getInt("initialPosition", 0);
            AppLog.debug("LOG_TAG", "is from details page: " + fromDetailPage);

        }

        if (AppConfiguration.getInstance().platFormConfig.featuresConfig.isReadStoryFeatureEnabled) {

            readStoryTracker = FeedStore.getInstance(this);
        }


        // Tapping the shimmer area dismisses the cover overlay by fading it out and then removing
        // it from layout.
        shimmerContainer.setOnClickListener(view -> {
            fadeOut(coverLayout);
        });

        loadStories();
        Helper.showInterstitialAdIfDue(activity);
    }


    /**
     * Loads url into both image views: the background gets a noisy, blurred copy and the centre
     * cell gets the plain image. Nothing happens for a null or empty url, so both views keep their
     * previous images.
     */
    private void loadImages(ImageView imageView, ImageView cellImageView, String url) {
        if (url != null && !TextUtils.isEmpty(url)) {
            try {
                //Blur Transformation
                List<Transformation> transformations = new ArrayList<>();
                // Transformations run in list order, so noise is applied first and blur with
                // radius 25 second.
                transformations.add(new NoiseTransformation(Picasso.get(), R.drawable.placeholder_default_image));
                transformations.add(new BlurTransformation(activity, 25));
                if (!TextUtils.isEmpty(url)) {
                    Picasso.get()
                            .load(url)
                            .transform(transformations)
                            .placeholder(R.drawable.placeholder_default_image) //this is optional the image to display while the url image is downloading
                            .into(imageView);
                } else {
                    imageView.setImageResource(R.drawable.bg_shadow_s);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // If building or starting the blurred load throws, the background shows a shadow
                // drawable instead.
                imageView.setImageResource(R.drawable.bg_shadow_s);
            }

            // The centre image is loaded even when the blurred load above failed.
            Picasso.get().load(url).
                    into(cellImageView);

        }
    }

    /**
     * @param view is a view which holds data for show fade in effect.
     *             Apply fade in effect on view.
     */
    private void fadeIn(RelativeLayout view) {
        // Made visible first, because fadeOut leaves the layout GONE and an alpha animation alone
        // would not show it.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeAnim.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();
    }

    /**
     * @param view is a view which holds data for show fade out effect.
     *             Apply fade out effect on view.
     */
    private void fadeOut(final RelativeLayout view) {
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeAnim.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hidden only after the 500 ms fade ends, so the overlay stops taking space and
                // touches once it is invisible.
                view.setVisibility(View.GONE);
            }
        });
        animatorSet.start();

    }

    /**
     * Despite its name, this method only points story at the opening position and records an
     * analytics screen view for it.
     */
    private void shareStory(ArrayList stories) {


        try {
            // Also sets the story field to the story at the opening position; shareCurrentStory
            // sets it again to the page currently shown.
            story = ((NewsStory) stories.get(position));
            String name = activity.getPackageName();
            String appPackageName;
            // For one specific package, the screen label uses the story's share URL; every other
            // app uses the title.
            if (name != null && name.equalsIgnoreCase("com.indiatv.livetv") && story != null) {
                appPackageName = "Photo " + story.shareUrl;
            } else {
                appPackageName = "Photo gallery Activity : " + story.title;
            }
            AnalyticsTracker.getInstance(activity).trackScreenIfEnabled(appPackageName, activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    private void markStoryRead(int wantedPage) {
        try {
            // Exceptions, including an out-of-range page, are only printed, so a read-tracking
            // failure never stops the gallery.
            if (readStoryTracker != null)

                readStoryTracker.saveReadStory(this, (NewsStory) stories.get(wantedPage));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadStories() {
        // A usable list is a non-null, non-empty list with a non-negative position; otherwise the
        // intent's single "post" story is wrapped in a one-element list.
        if (position >= 0 && stories != null && stories.size() > 0) {
            // has stories so no need to load again
            shareStory(stories);
        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                story = extras.getParcelable("post");
                ArrayList temp = new ArrayList();
                temp.add(story);
                stories = temp;
                shareStory(stories);
            }
        }

        // A null story means neither source gave a usable story, so the user sees a toast and the
        // activity closes without building the pager.
        if (story != null) {
            setupGallery();
        } else {

            Toast.makeText(getApplicationContext(), "Gallery not available for this story", Toast.LENGTH_SHORT).show();
            finish();
        }

    }


    /**
     * Runs from the share menu item and needs viewPager to be set, which setupGallery does. It
     * re-points story to the page currently shown.
     */
    public void shareCurrentStory() {
        story = (NewsStory) stories.get(viewPager.getCurrentItem());
        // With the title hidden, the text is "shareUrl\n" + download text + "\n" + appUrl;
        // otherwise the title and a newline come first.
        String shareText = (!AppConfiguration.getInstance(this).platFormConfig.featuresConfig.hideStoryTitleFromShareText
                ? story.title + "\n" : "") + story.shareUrl + "\n" + Helper.getDownloadAppTextWithColon(activity) + "\n"
                + AppConfiguration.getInstance(this).appUrl;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.putExtra(Intent.EXTRA_SUBJECT, story.title);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Share Using..."));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo_gallery_activity, menu);

        // Replaces the menu item's icon with a white share glyph sized for the action bar.
        IconDrawable iconShare = new IconDrawable(this, Iconify.IconValue.fa_share)
                .colorRes(com.ironsource.sdk.mediation.R.color.white)
                .actionBarSize();

        menu.findItem(com.ironsource.sdk.mediation.R.id.action_share).setIcon(iconShare);

        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == com.ironsource.sdk.mediation.R.id.action_share) {
            shareCurrentStory();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        // Shimmer stops while paused and restarts in onResume, so it animates only while the
        // activity is in the foreground.
        shimmerContainer.stopShimmer();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        shimmerContainer.startShimmer();

    }


    public void setupGallery() {

        setupViewPager();


    }

    public void setupViewPager() {
        viewPager = findViewById(R.id.galleryViewPager);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        adapter = new GalleryAdapter(getSupportFragmentManager(), stories, fromDetailPage, initialPosition);
        viewPager.setAdapter(adapter);
        // The listener is attached only after this call, so onPageSelected does not run for the
        // opening page. That is why the page is marked read directly below and the cover is not
        // filled for it.
        viewPager.setCurrentItem(position);
        currentPage = position;
        // This is the only markStoryRead call in the code; later page changes do not mark stories
        // read.
        markStoryRead(currentPage);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example with currentPage = 3: swiping forward reports position 3, and swiping
                // back reports position 2 with an offset above 0, so both count. Any other
                // reported position clears the flag.
                isCurrentPage = position == currentPage || (position == currentPage - 1 && positionOffset > 0);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Skips the cover update when the preceding scroll did not qualify, or when the
                // selected entry is null.
                if (isCurrentPage && stories != null && stories.size() > 0 && stories.get(position) != null) {


                    // Prefers the full-size image and uses the medium image when the full one is
                    // empty.
                    String imageUrl = (Helper.isNonEmpty(((NewsStory) stories.get(position)).getFullImage())) ? ((NewsStory) stories.get(position)).getFullImage() : ((NewsStory) stories.get(position)).getMediumImage();
                    loadImages(featuredImageView, featuredCentreImageView, imageUrl);
                    // Pages are shown 1-based, so index 0 displays "1".
                    storyNumberView.setText(String.valueOf(position + 1));
                    storyTitleView.setText(((NewsStory) stories.get(position)).getTitle());
                    fadeIn(coverLayout);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }
}
