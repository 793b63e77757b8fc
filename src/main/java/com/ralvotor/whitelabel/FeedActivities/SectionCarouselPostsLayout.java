/*
 * Shows one feed section as a swipeable card carousel with an optional styled header. loadPosts
 * stores the section config, category, shared stories map and map position, then shows a spinner.
 * It then either fetches stories through PostFetcher or reads the list already held in the map.
 * applyStories cuts the list down to the category's window and either renders the carousel or
 * shows a no-data message. renderCarousel inflates the carousel layout, wraps a CarouselAdapter in
 * a CarouselPagerAdapter, sizes the pager, builds dot indicators that a page listener keeps in
 * sync, and then binds and styles the header. loadPosts must run before any rendering, because the
 * category, card config and activity are set there.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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

import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.pageindicatorview.PageIndicatorView;
import com.ralvotor.whitelabel.other.utilities.CarouselPagerAdapter;

import app.feed.PostFetcher;
import logging.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionCarouselPostsLayout extends LinearLayout {

    RelativeLayout sectionHeader;
    TextView sectionName;
    TextView viewAllText;
    Button viewAllButton;
    TextView noDataText;
    RelativeLayout noInternetLayout;
    private View underLineView;
    ImageView verticalIcon;
    ViewPager pager;
    LinearLayout sliderIcons;
    PageIndicatorView pageIndicator;
    public TextView readTimeText;
    private SectionConfig sectionConfig;
    private boolean showLoading;
    CardConfig cardConfig;
    /**
     * The slice currently shown in the carousel. applyStories replaces it, and the page listener
     * reads its size to map pages onto dots.
     */
    ArrayList stories = new ArrayList<>();
    Activity activity;
    /**
     * The full incoming list before slicing, which renderCarousel hands to the adapter through
     * setOverrideStories.
     */
    private ArrayList toBePassStories;
    CarouselAdapter cardAdapter;
    Handler handler = new Handler();
    /**
     * Shared with the caller and keyed by position. applyStories writes the slice back here, and
     * the non-API path of loadPosts reads from it.
     */
    private HashMap storiesMap;
    private int position;
    private Category category;
    private boolean cacheEnabled;
    private boolean fromApi;
    /**
     * Starts as an empty list, so the adapter is given a non-null list even if setAllReadIds is
     * never called.
     */
    private ArrayList readIds = new ArrayList();
    private LinearLayout loadFreshLayout;
    public Context context;

    public SectionCarouselPostsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Requests page 1 with 20 items for the category's id. On success the new stories of the first
     * returned DataModel go to applyStories; on error showNoData replaces the spinner. The loading
     * callback is empty, so the spinner from showLoader stays until one of those two paths clears
     * the views.
     */
    private void getDataFromApi() {
        PostFetcher.getInstance(context).fetchStories(category, PostFetcher.getInstance(context).buildUrl(category.categoryId, 1, 20), new PostFetcher.StoriesCallback() {
            @Override
            public void onStories(ArrayList all, int per_page, boolean CheckpointsCount) {
                // Expects the first element of the result to be a DataModel.
                ArrayList<NewsStory> newStories = ((DataModel) all.get(0)).getNewStories();
                applyStories(newStories);
            }
        }, new PostFetcher.ErrorCallback() {
            @Override
            public void onError() {
                showNoData();
            }
        }, true, 0, new PostFetcher.LoadingListener() {
            @Override
            public void setLoading(boolean val) {
            }
        }, cacheEnabled, 1, false);
    }

    /**
     * Looks up the header views inside the freshly inflated carousel layout, so it must run after
     * inflation and before loadHeader. The header and the no-internet layout start hidden, and
     * loadHeader decides whether they are shown.
     */
    private void bindViews(View view) {
        sectionName = (TextView) view.findViewById(R.id.sectionName);
        viewAllButton = (Button) view.findViewById(R.id.viewAllButton);
        viewAllText = (TextView) view.findViewById(R.id.viewAll_tv);
        noDataText = (TextView) view.findViewById(R.id.noData_tv);
        sectionHeader = (RelativeLayout) view.findViewById(R.id.sectionHeader);
        sectionHeader.setVisibility(View.GONE);
        noInternetLayout = (RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(GONE);
        underLineView = view.findViewById(R.id.underLineVW);
        readTimeText = (TextView) view.findViewById(R.id.storyReadTime);
        verticalIcon = view.findViewById(R.id.verticalIcon);
    }

    /**
     * Casts the activity without checking it. loadHeader only attaches this handler when the
     * activity is a MainActivityNewDesign, so the cast holds for every click it wires.
     */
    private void onViewAllButtonClick(Category category, View view) {
        MainActivityNewDesign mainActivityNewDesign = (MainActivityNewDesign) activity;
        mainActivityNewDesign.openCategory(category, false, 0);
    }

    private void onViewAllTextClick(Category category, View view) {
        MainActivityNewDesign mainActivityNewDesign = (MainActivityNewDesign) activity;
        mainActivityNewDesign.openCategory(category, false, 0);
    }

    /**
     * Attached only when the activity is a NewsForMeActivity, which keeps the cast valid.
     */
    private void onNewsForMeButtonClick(Category category, View view) {
        NewsForMeActivity newsForMeActivity = (NewsForMeActivity) activity;
        newsForMeActivity.onCategorySelected(category, false, 0);
    }

    private void onNewsForMeTextClick(Category category, View view) {
        NewsForMeActivity newsForMeActivity = (NewsForMeActivity) activity;
        newsForMeActivity.onCategorySelected(category, false, 0);
    }

    /**
     * The window starts at category.baseIndex for API data and at 0 otherwise, and spans postCount
     * items. Example: baseIndex 2, postCount 5 and 20 items give indices 2 to 6. With only 4 items
     * the end clamps to 4 and the slice is indices 2 and 3.
     */
    private void applyStories(ArrayList incoming) {
        setToBePassStories(incoming);
        int startIndex = fromApi ? category.baseIndex : 0;
        int endIndex = category.postCount + startIndex;
        AppLog.info("category_detail", "baseIndex- " + startIndex + "lastIndex- " + endIndex);


        // Clamping the end does not clamp the start. With baseIndex 6 and 4 items the call becomes
        // subList(6, 4), which throws and falls into the catch.
        if (endIndex > incoming.size()) endIndex = incoming.size();
        ArrayList resArr=null;

        try {
            resArr = new ArrayList(incoming.subList(startIndex, endIndex));
        } catch (Exception e) {
            // The fallback takes the first postCount items when the list is longer than postCount,
            // and otherwise keeps the whole incoming list itself.
            if(incoming.size()>category.postCount)resArr = new ArrayList(incoming.subList(0, category.postCount));
            else resArr=incoming;

            e.printStackTrace();
        }
        stories = resArr;
        if (stories.size() > 0) {
            // Storing the slice means a later loadPosts with fromApi false slices it again from
            // index 0. With postCount unchanged, that yields the same items.
            if (storiesMap != null) {
                storiesMap.put(position, stories);
            }
            // renderCarousel is reached only with a non-empty list, which the page listener's
            // modulo depends on.
            renderCarousel();
        } else {
            showNoData();
        }
    }

    /**
     * With an enabled header config, this shows the header and applies its text, sizes, colours,
     * height, margins, view-all label, underline and click handlers. Without one, it hides the
     * header and blanks its labels.
     */
    private void loadHeader(View view, Category category, HeaderConfig headerConfig) {
        AppLog.debug("LOG_TAG", "SectionCarouselPostsLayout loadHeader()");
        if (headerConfig != null && headerConfig.status) {
            noInternetLayout.setVisibility(GONE);
            noDataText.setVisibility(GONE);
            sectionHeader.setVisibility(View.VISIBLE);
            sectionName.setText(category.Name);
            sectionName.setTextSize(headerConfig.headerFontSizeMobile);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) sectionHeader.getLayoutParams();
            // The icon string is parsed as a colour. mutate gives this view its own drawable
            // state, so the tint does not spread to other views that share the same background
            // resource.
            if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                verticalIcon.setVisibility(View.VISIBLE);
                GradientDrawable backgroundGradient = (GradientDrawable) verticalIcon.getBackground().mutate();
                backgroundGradient.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                verticalIcon.setBackground(backgroundGradient);
            }
            int minHeight = sectionHeader.getMinimumHeight();
            // The height never drops below the header's minimum. Example: a configured 40 with a
            // minimum of 48 gives 48.
            relativeParams.height = ((int) headerConfig.headerHeightMobile > minHeight ? (int) headerConfig.headerHeightMobile : minHeight);
            float[] margin = headerConfig.margin;
            // Needs at least four entries, read in setMargins order: left, top, right, bottom.
            relativeParams.setMargins((int) margin[0], (int) margin[1], (int) margin[2], (int) margin[3]);
            // viewAllButton ends up hidden in both branches. When view-all is enabled only the
            // text label shows, and otherwise both stay hidden while the button still receives the
            // text and size.
            if (headerConfig.viewAllConfig.status) {
                viewAllText.setVisibility(View.VISIBLE);
                viewAllText.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setVisibility(View.GONE);
                viewAllText.setText(headerConfig.viewAllConfig.text);
            } else {
                viewAllText.setVisibility(View.GONE);
                viewAllButton.setVisibility(View.GONE);
                viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setText(headerConfig.viewAllConfig.text);
            }
            sectionName.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            // The header background colour is passed as the fallback that applyGradient uses when
            // fewer than two gradient colours are configured.
            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                int backgroundFallback = Color.parseColor(headerConfig.headerBGColor);
                applyGradient(headerConfig.gradientConfig, sectionHeader, backgroundFallback);
            } else {
                sectionHeader.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }

            if (headerConfig.getUnderLineConfig().isStatus()) {
                underLineView.setVisibility(VISIBLE);
                underLineView.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                underLineView.setVisibility(GONE);
            }
            // If the activity is neither type, no click listener is attached and the view-all
            // label does nothing.
            if (activity instanceof MainActivityNewDesign) {
                viewAllButton.setOnClickListener(v -> onViewAllButtonClick(category, v));

                viewAllText.setOnClickListener(v -> onViewAllTextClick(category, v));
            }
            if (activity instanceof NewsForMeActivity) {
                viewAllButton.setOnClickListener(v -> onNewsForMeButtonClick(category, v));

                viewAllText.setOnClickListener(v -> onNewsForMeTextClick(category, v));
            }
            viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            viewAllText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        } else {
            sectionHeader.setVisibility(GONE);
            sectionName.setText("");
            viewAllButton.setText("");
            viewAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * The pager is left holding the CarouselPagerAdapter wrapper, not the raw cardAdapter that is
     * set first.
     */
    private void setupPager() {
        pager.setAdapter(cardAdapter);
        CarouselPagerAdapter carouselPagerAdapter = new CarouselPagerAdapter(cardAdapter);
        pager.setAdapter(carouselPagerAdapter);
    }

    /**
     * Adds one 22 by 22 pixel dot per story, with the first marked as selected. All dots share a
     * single LayoutParams instance.
     */
    private void setNavigation(int size) {
        LinearLayout.LayoutParams l = new LayoutParams(22, 22);
        l.setMargins(0, 16, 8, 16);
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            if (i == 0) {
                imageView.setImageResource(R.drawable.dot_selected);
            } else {
                imageView.setImageResource(R.drawable.dot_unselected);
            }
            imageView.setLayoutParams(l);
            sliderIcons.addView(imageView);
        }
    }

    /**
     * Clears the views first, which removes the spinner, then adds a grey strip 60 pixels tall at
     * full screen width. The message depends on whether Helper reports a network connection.
     */
    public void showNoData() {
        clearViews();
        RelativeLayout parent = new RelativeLayout(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(params);
        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.parseColor("#cccccc"));
        RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 60);
        textView.setGravity(Gravity.CENTER);
        if (Helper.isNetworkAvailable(context)) {
            textView.setText("No posts found.");
        } else {
            textView.setText("No Internet Connection");
        }

        tParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(tParams);
        parent.addView(textView);
        addView(parent);
    }

    /**
     * Adds the spinner without clearing anything. It disappears only when renderCarousel or
     * showNoData later calls clearViews.
     */
    public void showLoader() {
        RelativeLayout parent = new RelativeLayout(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(params);
        final ProgressBar simpleProgressBar = new ProgressBar(context);
        simpleProgressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 60);
        tParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        simpleProgressBar.setLayoutParams(tParams);
        parent.addView(simpleProgressBar);
        addView(parent);
    }

    /**
     * With a null list or fewer than two colours, the view gets the solid fallback colour.
     */
    public void applyGradient(GradientConfig gradientConfig, View view, int backgroundFallback) {
        if (gradientConfig.colorListGradient == null || gradientConfig.colorListGradient.size() <= 1) {
            view.setBackgroundColor(backgroundFallback);
        } else {
            // A third colour is read when present, otherwise the second colour is repeated;
            // the shader always spreads three stops at 0, 0.5 and 1.
            int color1 = Color.parseColor(gradientConfig.colorListGradient.get(0));
            int color2 = Color.parseColor(gradientConfig.colorListGradient.get(1));
            int color3 = gradientConfig.colorListGradient.size() > 2 ? Color.parseColor(gradientConfig.colorListGradient.get(2)) : color2;

            // The factory is asked again each time the drawable is resized. Each call rebuilds the
            // gradient from the view's current width and height rather than the width and height
            // passed in.
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    LinearGradient lg;
                    int xPos = 0;
                    int yPos = 0;
                    // A "diagonal" type runs from top-left to bottom-right and "vertical" runs
                    // from top to bottom. Any other value, or an empty type, runs left to right.
                    if (Helper.isNonEmpty(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            xPos = view.getWidth();
                            yPos = view.getHeight();
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            xPos = 0;
                            yPos = view.getHeight();
                        } else {
                            xPos = view.getWidth();
                            yPos = 0;
                        }
                    } else {
                        xPos = view.getWidth();
                        yPos = 0;
                    }
                    // With REPEAT, the three-stop pattern tiles again past the end point.
                    lg = new LinearGradient(0, 0, xPos, yPos, new int[]{color1, color2, color3}, new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                    return lg;
                }
            };
            ShapeDrawable drawable = new PaintDrawable();
            drawable.setShape(new RectShape());
            drawable.setShaderFactory(sf);
            view.setBackground(drawable);
        }
    }

    /**
     * Entry point for the section, and it must be called before rendering. The non-API path needs
     * storiesMap to hold a list at this position.
     */
    public void loadPosts(ArrayList incoming, SectionConfig s, Activity activity, boolean showLoading, Category category, HashMap storiesMap, int position, boolean fromApi, boolean cacheEnabled) {
        AppLog.debug("LOG_TAG", "Section Carousel Posts Layout loadPosts()");
        sectionConfig = s;
        this.activity = activity;
        this.showLoading = showLoading;
        this.category = category;
        this.storiesMap = storiesMap;
        this.position = position;
        this.cacheEnabled = cacheEnabled;
        this.fromApi = fromApi;
        showLoader();
        // Must be set before the non-API branch, because applyStories can call renderCarousel
        // synchronously, and that reads cardConfig.
        cardConfig = s.otherCardConfig;
        if (fromApi) {
            getDataFromApi();
        } else {
            applyStories((ArrayList) this.storiesMap.get(this.position));
        }
    }

    public void clearViews() {
        removeAllViews();
    }

    /**
     * The adapter receives the list here if it already exists, and renderCarousel also passes it
     * to every new adapter. Calling this before or after rendering therefore has the same effect.
     */
    public void setAllReadIds(ArrayList<String> readIds2) {
        readIds = readIds2;
        if (cardAdapter != null) {
            cardAdapter.setReadStories(readIds);
        }
    }

    public void setToBePassStories(ArrayList<NewsStory> toBePassStories) {
        this.toBePassStories = toBePassStories;
    }

    /**
     * Replaces everything, including the spinner, with a newly inflated carousel. It builds the
     * adapter and pager, sizes the pager, adds the dots and page listener, shows the load-fresh
     * banner if requested, styles the header, and finally attaches the layout.
     */
    public void renderCarousel() {
        clearViews();
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ResourceType") View parent = li.inflate(R.layout.theme4_top_story_crousal_layout, this, false);
        Helper.getDarkerToolbarColor(context, AppConfiguration.getInstance().design);

        loadFreshLayout = (LinearLayout) parent.findViewById(R.id.ll_load_fresh);
        loadFreshLayout.setVisibility(GONE);

        pager = (ViewPager) parent.findViewById(R.id.topStoryPager);

        // The category background colour is optional, and the pager keeps its layout background
        // when it is absent.
        if (Helper.isNonEmpty(category.bgColor)) {
            pager.setBackgroundColor(Color.parseColor(category.bgColor));
        }

        // The card layout resource is chosen from cardTypeForiPhone. The adapter receives the
        // sliced stories, while the full list goes in separately as override stories.
        cardAdapter = new CarouselAdapter(context, stories, this, cardConfig, Helper.getCardLayoutRes(cardConfig.cardTypeForiPhone), category);
        cardAdapter.activity = activity;
        cardAdapter.setReadStories(readIds);
        cardAdapter.setOverrideStories(toBePassStories);

        setupPager();
        // Cards default to WRAP_CONTENT. When a fixed height applies, the configured height is
        // used unless the pager's minimum is larger. Example: a height of 200 with a minimum of 0
        // gives 200.
        int cardAutoHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        int availableHeight = pager.getMinimumHeight();
        // fixed height only for cards that cannot size themselves from an image ratio
        if (!cardConfig.isAutoHeightForCard() && (!Helper.isNonEmpty(cardConfig.imageRatio) || cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")
                || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")
                || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner"))) {
            cardAutoHeight = Math.max((int) cardConfig.height, availableHeight);
        }

        // Edits the pager's inflated layout params in place, then requests a new layout so the
        // height takes effect.
        pager.getLayoutParams().height = cardAutoHeight;
        pager.requestLayout();

        sliderIcons = (LinearLayout) parent.findViewById(R.id.ll_slider_icons);
        pageIndicator = (PageIndicatorView) parent.findViewById(R.id.pageIndicatorView);
        setNavigation(stories.size());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int selectedPagePosition) {
                // Reduces the page index modulo the story count. Example: with 5 stories, page 7
                // highlights dot 2.
                int pos = selectedPagePosition % stories.size();
                try {
                    // The empty catch absorbs cases where a dot child is missing or is not an
                    // ImageView.
                    for (int i = 0; i < stories.size(); i++) {
                        ImageView imageView = (ImageView) sliderIcons.getChildAt(i);
                        if (i == pos) {
                            imageView.setImageResource(R.drawable.dot_selected);
                        } else {
                            imageView.setImageResource(R.drawable.dot_unselected);
                        }
                    }
                } catch (Exception e) {
                }

            }

        });

        pager.setCurrentItem(0);
        try {
            // When loading was requested, the banner is shown and setupPager runs again, which
            // gives the pager a fresh wrapped adapter.
            if (showLoading) {
                loadFreshLayout.setVisibility(VISIBLE);
                setupPager();
            } else {
                loadFreshLayout.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // hide the load-fresh banner again after three seconds
        try {
            // The new Handler posts to the looper of the calling thread. The runnable reads the
            // loadFreshLayout field when it fires, so it hides whichever banner the latest render
            // created.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadFreshLayout.setVisibility(View.GONE);
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Binding has to follow inflation so the header lookups find views in this parent. The
        // header is styled only when a section config was given to loadPosts.
        bindViews(parent);

        if (sectionConfig != null) {
            HeaderConfig headerConfig = sectionConfig.headerConfig;
            loadHeader(parent, category, headerConfig);

        }
        // The parent is attached only after all setup is done.
        addView(parent);
    }
}
