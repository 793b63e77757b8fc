/*
 * Renders one feed section as a paged story carousel, with a row of progress bars and a
 * configurable header, or a grey message when there is nothing to show. The caller drives it
 * through bind, which shows a spinner and then takes stories either from the shared postsByIndex
 * map or from a PostFetcher request. Either way the list passes through showPosts, which filters
 * it and may slice it, caches it, and calls buildCarousel to inflate the pager, adapter, bars and
 * header. After that, page changes, tap zones and adapter callbacks share progressIndex, pageIndex
 * and progressAnimator to keep the bars in step with the visible page.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.CarouselPagerAdapter;
import com.ralvotor.whitelabel.other.utilities.CustomViewPager;
import com.ralvotor.whitelabel.other.utilities.ZoomAnimationViewPager;

import app.feed.PostFetcher;
import logging.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Built only from XML through the two-argument constructor, and used as a click listener for its
 * own left and right tap zones.
 */
public class SectionZoomInCarousalPostLayout extends LinearLayout implements View.OnClickListener {

    private Context context;
    /**
     * Stories the carousel shows after filtering and slicing; its size sets the number of progress
     * bars and the modulo for progressIndex.
     */
    private ArrayList posts = new ArrayList();
    private ZoomAnimationViewPager viewPager;
    private LinearLayout leftLayout, rightLayout, loadFreshLayout;
    private LinearLayout progressLayout;
    /**
     * pageIndex is the raw pager position, while progressIndex is that position modulo
     * posts.size(), which is the index of a child of progressLayout.
     */
    private int pageIndex = 0, progressIndex = 0;
    /**
     * The list exactly as showPosts received it, before filtering or slicing; buildCarousel passes
     * it to the adapter through setStories.
     */
    private ArrayList storiesToPass;
    RelativeLayout headerLayout;
    private View underLineView;
    TextView sectionNameView;
    TextView noDataTextView;
    TextView viewAllTextView;
    Button viewAllButton;
    RelativeLayout noInternetLayout;
    private StoryCarouselAdapter adapter;
    private SectionConfig sectionConfig;
    private boolean useFreshData;
    private Category category;
    private boolean showLoadFresh;
    ImageView verticalIconView;
    /**
     * Map owned by the caller and shared with it; bind reads the stories under cacheKey from it,
     * and showPosts writes the final list back under the same key.
     */
    private HashMap postsByIndex;
    private int cacheKey;
    /**
     * The one animator that the taps cancel; every start overwrites it, so only the most recent
     * animation can be cancelled.
     */
    private ObjectAnimator progressAnimator;
    /**
     * Set from bind's isLocationServiceBlock; it selects the network path and turns on the
     * baseIndex slice in showPosts.
     */
    private boolean fetchFromServer;
    private int sourceIndex;

    /**
     * Keeps the context because the open methods and setupProgressBars cast it to a host Activity
     * type.
     */
    public SectionZoomInCarousalPostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Throws ClassCastException unless the host is MainActivityNewDesign; bindHeader attaches it
     * only after that instanceof check.
     */
    private void openMainViewAll(Category category, View view) {
        ((MainActivityNewDesign) context).openCategory(category, false, sourceIndex);
    }

    /**
     * Does the same as openNewsForMeViewAll; both are wired only when the host is a
     * NewsForMeActivity.
     */
    private void openNewsForMeSection(Category category, View view) {
        ((NewsForMeActivity) context).onCategorySelected(category, false, sourceIndex);
    }

    private void openNewsForMeViewAll(Category category, View view) {
        ((NewsForMeActivity) context).onCategorySelected(category, false, sourceIndex);

    }

    /**
     * Records the list before the null check and filtering, so storiesToPass can still be null or
     * unfiltered when the carousel is built.
     */
    private void showPosts(ArrayList stories) {
        setToBePassStories(stories);
        // Reads category before the null check on stories, so category must already be set by
        // bind. For example, baseIndex 5 and postCount 4 give lastIndex 9.
        int baseIndex = category.baseIndex;
        int lastIndex = baseIndex + category.postCount;
        AppLog.info("category_detail", "baseIndex- " + baseIndex + "lastIndex- " + lastIndex);
        if (stories == null) {
            showEmptyState();
            return;
        }
        // Filtering can shrink the list, so the clamp below must run on the filtered size.
        if (stories.size() > 0) {
            stories = filterBadNews(stories);
        }
        // If 7 stories remain, lastIndex 9 is clamped to 7, and the slice becomes positions 5 and
        // 6.
        if (lastIndex > stories.size()) {
            lastIndex = stories.size();
        }
        try {
            // The slice applies only to stories fetched from the server; cached lists are used
            // whole. With baseIndex 10 and only 7 stories, subList(10, 7) throws and control goes
            // to the catch below.
            if (fetchFromServer)
                stories = new ArrayList(stories.subList(baseIndex, lastIndex));

        } catch (Exception e) {
            // The fallback keeps the first postCount stories when there are more than that, and
            // otherwise leaves the list unchanged.
            if (stories.size() > category.postCount)
                stories = new ArrayList(stories.subList(0, category.postCount));
            e.printStackTrace();
        }
        this.posts = stories;
        Log.d("GoodNews", "posts size: " + posts.size());
        // buildCarousel runs only when the list is non-empty, which keeps the division by
        // posts.size() in setupProgressBars and the modulo in onPageSelected from ever seeing
        // zero.
        if (posts.size() > 0) {
            // Stores the final list so that a later bind on the cached path shows the same stories
            // without another fetch.
            if (postsByIndex != null)
                postsByIndex.put(cacheKey, posts);
            buildCarousel();
        } else showEmptyState();
    }

    /**
     * Called from buildCarousel after bindViews, which fills in the view fields used here. A
     * header with a null config or a false status is hidden and its text cleared.
     */
    private void bindHeader(View view, final Category category, HeaderConfig headerConfig) {
        if (headerConfig != null && headerConfig.status) {
            noInternetLayout.setVisibility(GONE);
            noDataTextView.setVisibility(GONE);
            headerLayout.setVisibility(VISIBLE);
            sectionNameView.setText(category.Name);
            sectionNameView.setTextSize(headerConfig.headerFontSizeMobile);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            int minHeaderHeight = headerLayout.getMinimumHeight();
            // The icon is only ever made visible here; nothing in this method hides it again.
            if (headerConfig.verticalIcon.isStatus()) {
                verticalIconView.setVisibility(VISIBLE);
                Glide.with(verticalIconView).load(headerConfig.verticalIcon.getIcon()).into(verticalIconView);
            }
            // Uses the larger of the configured height and the layout's minimum height, so a
            // configured height of 0 falls back to the minimum.
            lp.height = (int) headerConfig.headerHeightMobile > minHeaderHeight ? (int) headerConfig.headerHeightMobile : minHeaderHeight;
            // The four margin entries are applied as left, top, right, bottom, so the array needs
            // at least four elements.
            lp.setMargins((int) headerConfig.margin[0], (int) headerConfig.margin[1], (int) headerConfig.margin[2], (int) headerConfig.margin[3]);
            // The button stays GONE in both branches; only the text link is ever shown, and only
            // when viewAllConfig.status is true.
            if (headerConfig.viewAllConfig.status) {
                viewAllTextView.setVisibility(VISIBLE);
                viewAllTextView.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setVisibility(GONE);
                viewAllTextView.setText(headerConfig.viewAllConfig.text);
            } else {
                viewAllTextView.setVisibility(GONE);
                viewAllButton.setVisibility(GONE);
                viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setText(headerConfig.viewAllConfig.text);
            }

            // Color.parseColor throws IllegalArgumentException on an unknown colour string, so
            // every colour field in the config must parse.
            sectionNameView.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                int backgroundColor = Color.parseColor(headerConfig.headerBGColor);
                applyGradientBackground(headerConfig.gradientConfig, headerLayout, backgroundColor);
            } else
                headerLayout.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            if (headerConfig.getUnderLineConfig().isStatus()) {
                underLineView.setVisibility(VISIBLE);
                underLineView.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                underLineView.setVisibility(GONE);
            }

            // Which open method a click reaches depends on the host activity type, and a host of
            // neither type gets no click listeners.
            if (context instanceof MainActivityNewDesign) {
                viewAllButton.setOnClickListener(view1 -> openMainSection(category, view1));
                viewAllTextView.setOnClickListener(view1 -> openMainViewAll(category, view1));
            }

            if (context instanceof NewsForMeActivity) {
                viewAllButton.setOnClickListener(view1 -> openNewsForMeSection(category, view1));
                viewAllTextView.setOnClickListener(view1 -> openNewsForMeViewAll(category, view1));
            }

            viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));

            viewAllTextView.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        } else {
            headerLayout.setVisibility(GONE);
            sectionNameView.setText("");
            viewAllButton.setText("");
            viewAllButton.setVisibility(View.GONE);
        }

    }


    /**
     * The second setAdapter replaces the first, so the pager ends up with the CarouselPagerAdapter
     * that wraps the story adapter. Each call creates a new wrapper.
     */
    private void setupViewPager() {
        viewPager.setAdapter(adapter);

        CarouselPagerAdapter carouselPagerAdapter = new CarouselPagerAdapter(adapter);
        viewPager.setAdapter(carouselPagerAdapter);
    }

    /**
     * Needs posts to be non-empty and the context to be an Activity. For example, a 1080 px
     * display with 4 posts gives (1080/4) - 20 = 250 px per bar, with each bar 5 px tall and a 10
     * px right margin.
     */
    private void setupProgressBars() {


        int padding = 20;
        int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        int progressWidth = ((width / posts.size()) - padding);

        for (int i = 0; i < posts.size(); i++) {
            final ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progress.setProgressDrawable(getResources().getDrawable(R.drawable.zoom_carousal_progress));
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(progressWidth, 5);
            linearParams.setMargins(0, 0, 10, 0);
            progress.setLayoutParams(linearParams);
            progressLayout.addView(progress);
        }
        // Starts filling the bar at progressIndex over 7 seconds without first resetting the other
        // bars.
        setProgressBar(false);
    }

    /**
     * When isAnimated is true and the carousel is back on the first bar, every bar is first
     * animated down to 0. The first bar then fills again after a 500 ms delay. In every other case
     * only the bar at progressIndex fills to 100 over 7000 ms.
     */
    private void setProgressBar(boolean isAnimated) {
        if (progressIndex == 0 && isAnimated) {
            for (int i = 0; i < posts.size(); i++) {
                ProgressBar progressBar = (ProgressBar) progressLayout.getChildAt(i);
                // A single target value makes the animator run from the bar's current progress
                // down to 0, at the default duration.
                progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0);
                progressAnimator.start();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads progressIndex when the delayed task runs rather than when it was
                    // scheduled, so a page change within the 500 ms moves which bar fills.
                    ProgressBar progressBar = (ProgressBar) progressLayout.getChildAt(progressIndex);
                    progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 100)
                            .setDuration(7000);
                    progressAnimator.start();
                }
            }, 500);

        } else {
            ProgressBar progressBar = (ProgressBar) progressLayout.getChildAt(progressIndex);
            progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 100)
                    .setDuration(7000);
            progressAnimator.start();

        }


    }

    /**
     * Returns the input list when no bad_news list is stored or it is empty.
     */
    private ArrayList filterBadNews(ArrayList list) {
        AppLog.debug("GoodNews", "filter Good News");
        List bad_news = Helper.getStoryListPref(context, "GoodNews", "bad_news", null);
        if (bad_news != null && bad_news.size() > 0) {
            AppLog.debug("GoodNews", "bad news size: " + bad_news.size());
            // drop every story that is stored as bad news
            ArrayList union = new ArrayList(list);
            union.addAll(bad_news);
            union.removeAll(bad_news);
            AppLog.debug("GoodNews", "union size: " + union.size());

            list = union;
        }
        AppLog.debug("GoodNews", "size: " + list.size());

        return list;
    }

    /**
     * Requests page 1 with 20 records. For sourceIndex 43 the URL comes from GOOD_NEWS_POSTS and
     * the website key; for any other value it comes from PostFetcher.buildUrl for the category id.
     */
    private void loadGoodNewsPosts(int sourceIndex) {
        String url = "";
        if (sourceIndex == 43) {
            url = AppConfiguration.GOOD_NEWS_POSTS + AppConfiguration.getInstance().websiteKey + "/page/1/record/" +
                    20 + "/goodnews/true";
        } else {
            url = PostFetcher.getInstance(context).buildUrl(category.categoryId, 1, 20);
        }
        PostFetcher.getInstance(context).fetchStories(category, url,
                new PostFetcher.StoriesCallback() {
                    @Override
                    public void onStories(ArrayList newStories, int totalPages, boolean isCache) {

                        // Expects the first element of the result to be a DataModel holding the
                        // stories; an empty result would throw here instead of reaching
                        // showEmptyState.
                        ArrayList<NewsStory> story = ((DataModel) newStories.get(0)).getNewStories();
                        showPosts(story);
                    }
                }, new PostFetcher.ErrorCallback() {
                    @Override
                    public void onError() {
                        // A failed fetch replaces the spinner with the grey message, which reads
                        // "No Internet Connection" when the network is down.
                        showEmptyState();
                    }
                }, true, 0, new PostFetcher.LoadingListener() {
                    @Override
                    public void setLoading(boolean loading) {

                    }
                }, useFreshData, 1, false);
    }

    /**
     * Looks the header views up in the newly inflated carousel view, so it must run after
     * inflation and before bindHeader. Both the header and the no-internet layout start hidden.
     */
    private void bindViews(View view) {
        sectionNameView = view.findViewById(R.id.sectionName);
        viewAllButton = view.findViewById(R.id.viewAllButton);
        viewAllTextView = view.findViewById(R.id.viewAll_tv);
        noDataTextView = view.findViewById(R.id.noData_tv);
        headerLayout = view.findViewById(R.id.sectionHeader);
        headerLayout.setVisibility(View.GONE);
        noInternetLayout = view.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        underLineView = view.findViewById(R.id.underLineVW);
        verticalIconView = view.findViewById(R.id.verticalIcon);
    }

    private void openMainSection(Category category, View view) {
        ((MainActivityNewDesign) context).openCategory(category, false, sourceIndex);
    }

    /**
     * Entry point for each bind. isLocationServiceBlock is stored as fetchFromServer and
     * isBreakingSectionEnabled is stored as useFreshData; isBreakingSectionEnabled is used only as
     * the fetcher's fresh-data flag.
     */
    public void bind(boolean showLoadFresh, Category category, HashMap postsByIndex, int cacheKey, boolean isLocationServiceBlock, boolean isBreakingSectionEnabled, SectionConfig sectionConfig, int sourceIndex) {
        this.sourceIndex = sourceIndex;
        this.sectionConfig = sectionConfig;
        this.showLoadFresh = showLoadFresh;
        this.category = category;
        this.postsByIndex = postsByIndex;
        this.cacheKey = cacheKey;
        this.fetchFromServer = isLocationServiceBlock;
        this.useFreshData = isBreakingSectionEnabled;
        ArrayList posts;
        // Adds a spinner without clearing old children. The showEmptyState or buildCarousel that
        // follows removes it.
        showLoading();
        if (isLocationServiceBlock)
            loadGoodNewsPosts(sourceIndex);
        else {
            // On the cached path, a missing key yields null, and showPosts then shows the empty
            // state.
            posts = (ArrayList) postsByIndex.get(cacheKey);
            showPosts(posts);
        }
    }

    public void clearViews() {
        removeAllViews();
    }

    public void buildCarousel() {
        // Removes the spinner or any earlier carousel, so rebuilding never stacks content.
        clearViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.zoom_in_carousal_layout, this, false);
        loadFreshLayout = (LinearLayout) view.findViewById(R.id.ll_load_fresh);
        loadFreshLayout.setVisibility(View.GONE);
        rightLayout = (LinearLayout) view.findViewById(R.id.rightLL);
        leftLayout = (LinearLayout) view.findViewById(R.id.leftLL);
        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        progressLayout = (LinearLayout) view.findViewById(R.id.progressLL);
        viewPager = view.findViewById(R.id.zoomInCarousalVP);
        // Tapping a left or right zone runs onClick.
        viewPager.setOffscreenPageLimit(0);


        adapter = new StoryCarouselAdapter(context, posts, SectionZoomInCarousalPostLayout.this,
                category, new StoryCarouselAdapter.PageCallback() {
            @Override
            public void onPageRequested(int position) {
                viewPager.setCurrentItem(position, true);
                setProgressBar(true);

            }
        });
        adapter.setStories(storiesToPass);
        setupViewPager();
        // Must come after posts is set, because the number of bars and their width come from
        // posts.size().
        setupProgressBars();
        viewPager.setOnPageChangeListener(new CustomViewPager.PageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, with 4 posts, pager position 9 maps to bar 1.
                // adapter.setCurrentPage receives the position plus one.
                progressIndex = position % posts.size();
                pageIndex = position;
                adapter.setCurrentPage(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        try {
            // When showLoadFresh is true, the pager is given a fresh wrapper adapter again and the
            // load-fresh bar is shown.
            if (showLoadFresh) {
                loadFreshLayout.setVisibility(View.VISIBLE);
                setupViewPager();
            } else {
                loadFreshLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // hide the load-fresh bar after a short delay
        try {
            // Runs even when the bar was never shown, and hides it 3000 ms after the build.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFreshLayout.setVisibility(GONE);
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.bindViews(view);
        if (this.sectionConfig != null) {
            HeaderConfig headerConfig = this.sectionConfig.headerConfig;
            this.bindHeader(view, category, headerConfig);
        }
        // The inflated view is attached only after the header is bound, so it first appears with
        // its header already styled.
        addView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftLL:
                // The tap zone flashes to half opacity and then becomes fully transparent, but it
                // still receives clicks.
                leftLayout.animate().alpha(.5f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        leftLayout.setAlpha(0f);
                    }
                });
                // On the first bar, a left tap only flashes the zone. Otherwise the current bar
                // and then the previous bar are emptied, one after the other, before the pager
                // steps back one page and setProgressBar restarts the fill.
                if (progressIndex != 0) {
                    progressAnimator.cancel();
                    ProgressBar progressBar = (ProgressBar) progressLayout.getChildAt(progressIndex);
                    progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0);
                    progressAnimator.start();
                    progressAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Reads progressIndex when the animation ends, so the bar just before
                            // the current one is emptied.
                            ProgressBar progressBar1 = (ProgressBar) progressLayout.getChildAt(progressIndex - 1);
                            progressAnimator = ObjectAnimator.ofInt(progressBar1, "progress", 0);
                            progressAnimator.start();
                            progressAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    viewPager.setCurrentItem(pageIndex - 1, true);
                                    setProgressBar(true);
                                }
                            });
                        }
                    });
                }
                break;
            case R.id.rightLL:
                rightLayout.animate().alpha(.5f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rightLayout.setAlpha(0f);
                    }
                });

                // progressAnimator is first set by setupProgressBars, so taps assume the carousel
                // has been built.
                progressAnimator.cancel();
                ProgressBar progressBar = (ProgressBar) progressLayout.getChildAt(progressIndex);
                // The current bar jumps to full before the pager advances to the next page.
                progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 100);
                progressAnimator.start();
                viewPager.setCurrentItem(pageIndex + 1, true);
                // Relies on the page listener having updated progressIndex. After the last bar,
                // the modulo brings it back to 0, and setProgressBar(true) resets every bar.
                setProgressBar(true);
                break;
        }
    }

    public void setToBePassStories(ArrayList<NewsStory> stories) {
        this.storiesToPass = stories;
    }

    /**
     * Replaces all children with a full-width container holding a grey label 60 px tall; the
     * label's text depends on Helper.isNetworkAvailable.
     */
    public void showEmptyState() {
        clearViews();
        RelativeLayout emptyView = new RelativeLayout(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.parseColor("#cccccc"));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        textView.setGravity(Gravity.CENTER);
        if (Helper.isNetworkAvailable(context))
            textView.setText("No posts found.");
        else textView.setText("No Internet Connection");
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        textView.setLayoutParams(lp);
        emptyView.addView(textView);
        addView(emptyView);
    }

    /**
     * Unlike showEmptyState, it appends without clearing, so the caller must replace the spinner
     * afterwards.
     */
    public void showLoading() {
        RelativeLayout emptyView = new RelativeLayout(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        progressBar.setLayoutParams(lp);
        emptyView.addView(progressBar);
        addView(emptyView);
    }

    /**
     * Needs more than two colours and uses only the first three, placed at 0, 0.5 and 1. Any
     * shorter or null list falls back to the solid backgroundColor.
     */
    public void applyGradientBackground(GradientConfig
                                                gradientConfig, View view_color, int backgroundColor) {
        List<String> color = gradientConfig.colorListGradient;
        if (color != null && color.size() > 2) {
            final int startColor = Color.parseColor(color.get(0));
            final int midColor = Color.parseColor(color.get(1));
            final int endColor = Color.parseColor(color.get(2));
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    LinearGradient lg;
                    if (Helper.isNonEmpty(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            lg = new LinearGradient(0, 0, view_color.getWidth(), view_color.getHeight(),
                                    new int[]{startColor, midColor, endColor},
                                    new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            lg = new LinearGradient(0, 0, 0, view_color.getHeight(),
                                    new int[]{startColor, midColor, endColor},
                                    new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                        } else {
                            lg = new LinearGradient(0, 0, view_color.getWidth(), 0,
                                    new int[]{startColor, midColor, endColor},
                                    new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                        }
                    } else {
                        lg = new LinearGradient(0, 0, view_color.getWidth(), 0,
                                new int[]{startColor, midColor, endColor},
                                new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                    }
                    return lg;
                }
            };
            PaintDrawable p = new PaintDrawable();
            p.setShape(new RectShape());
            p.setShaderFactory(sf);
            // A PaintDrawable with a RectShape calls the shader factory when it is sized, so the
            // gradient follows the view's bounds.
            view_color.setBackground(p);
        } else {
            view_color.setBackgroundColor(backgroundColor);
        }
    }

}
