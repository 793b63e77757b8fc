/*
 * A LinearLayout that shows one section of personalised stories as a swipeable carousel with page
 * dots and a configurable header. setCarouselData is the entry point: it stores the section
 * settings, then either loads stories through MyFeedLoader or reads a cached list from the shared
 * map at this section's position. showStories then chooses between showCarousel and
 * showEmptyState. Every display path starts by removing the current child views, so the spinner,
 * the carousel and the empty message replace each other rather than stack. Read-story ids and the
 * story list are kept in fields so they can be handed to each newly built CarouselAdapter.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.ralvotor.whitelabel.PersonalisedFeed.MyFeedLoader;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.FeaturesConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.entity.designConfigs.ToolbarConfig;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.CarouselPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionCarouselMyFeedLayout extends LinearLayout {
    public Context context;
    TextView sectionName, noDataText, subHeaderText, errorText;
    ImageView verticalIcon;
    RelativeLayout headerLayout, noInternetLayout;
    private SectionConfig sectionConfig;
    CardConfig cardConfig;
    private LinearLayout loadFreshLayout;
    LinearLayout sliderIcons;
    private Category category;
    /**
     * Stories currently shown; showCarousel and the page listener read its size to build and
     * update the dots.
     */
    ArrayList feedStories = new ArrayList<>();
    Handler handler = new Handler();
    ViewPager viewPager;
    private boolean showLoadFresh, fromNewsForMe;
    CarouselAdapter carouselAdapter;
    /**
     * Same list as the shown stories, set by setToBePassStories and passed to the adapter in
     * showCarousel.
     */
    private ArrayList overrideStories;
    Button savedButton;
    CardView savedArticleCard;
    /**
     * Shared cache of story lists keyed by section position; showStories writes it and
     * setCarouselData reads it when no fetch is requested.
     */
    private HashMap storyMap;
    private int position;
    private ToolbarConfig toolbarConfig;
    private boolean personalised;
    /**
     * Ids of stories already read; kept here so a carousel built later still receives them.
     */
    private ArrayList readStories = new ArrayList<>();

    /**
     * The toolbar settings are read once here and later used by setButtonBackground to colour the
     * saved-articles button.
     */
    public SectionCarouselMyFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        toolbarConfig = AppConfiguration.getInstance(context).design.toolbarConfig;
    }


    /**
     * Shows the spinner first; both loader callbacks remove it with clearViews before showing the
     * result.
     */
    private void getDataFromApi() {
        showLoading();
        new MyFeedLoader(context, new MyFeedLoader.FeedCallback() {
            @Override
            public void onLoaded(ArrayList stories) {
                clearViews();
                // Only the first element of the loaded list is used, cast to DataModel; a null
                // element leads to the empty state.
                DataModel dataModel = (DataModel) stories.get(0);
                if (dataModel != null) {
                    ArrayList<NewsStory> newsStories = dataModel.getNewStories();
                    showStories(newsStories);
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onEmpty() {
                clearViews();
                showEmptyState();
            }
        });
    }


    /**
     * Header and no-internet views start hidden; bindHeader makes the header visible only when its
     * config is enabled.
     */
    private void bindHeaderViews(View view) {
        sectionName = view.findViewById(R.id.sectionName);
        noDataText = view.findViewById(R.id.noData_tv);
        headerLayout = view.findViewById(R.id.sectionHeader);
        headerLayout.setVisibility(View.GONE);
        noInternetLayout = view.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        verticalIcon = view.findViewById(R.id.verticalIcon);
    }


    /**
     * The context must be a NewsForMeActivity, or the cast fails when the sub-header is tapped.
     */
    private void onNewsForMeViewAll(Category category, View view) {
        NewsForMeActivity activity = (NewsForMeActivity) context;
        activity.onCategorySelected(category, true, 0);
    }

    /**
     * The context must be a MainActivityNewDesign, or the cast fails when the sub-header is
     * tapped.
     */
    private void onFeedViewAll(Category category, View view) {
        MainActivityNewDesign activity = (MainActivityNewDesign) context;
        activity.openCategory(category, true, 0);
    }

    /**
     * Records the list both as the override stories and as the shown stories, then caches it under
     * this section's position if a map was given. An empty list shows the empty state instead of
     * the carousel.
     */
    private void showStories(ArrayList newsStories) {
        setToBePassStories(newsStories);
        feedStories = newsStories;
        if (newsStories.size() > 0) {
            if (storyMap != null) {
                storyMap.put(position, feedStories);
            }
            showCarousel();
        } else {
            showEmptyState();
        }
    }


    /**
     * subHeaderText is assigned in showCarousel, so this must run after that inflation. The title
     * falls back from the category name to the personalisation title, then to "My Stories".
     */
    private void bindHeader(View view, Category category, HeaderConfig headerConfig) {
        if (headerConfig != null && headerConfig.status) {
            noInternetLayout.setVisibility(GONE);
            noDataText.setVisibility(GONE);
            headerLayout.setVisibility(View.VISIBLE);
            FeaturesConfig featuresConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig;
            String headerTitle = "";
            if (category != null && Helper.isNonEmpty(category.Name)) {
                headerTitle = category.Name;
            } else {
                if (featuresConfig != null) {
                    if (featuresConfig.personalisationConfig != null) {
                        headerTitle = featuresConfig.personalisationConfig.getTitle();
                    } else {
                        headerTitle = "My Stories";
                    }
                } else {
                    headerTitle = "My Stories";
                }

            }

            sectionName.setText(headerTitle);
            sectionName.setTextSize(headerConfig.headerFontSizeMobile);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            if (headerConfig.verticalIcon.isStatus()) {
                if (headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                    verticalIcon.setVisibility(View.VISIBLE);
                    // The background must be a GradientDrawable; mutate gives this view its own
                    // drawable, so the recolouring does not reach other views that share it.
                    Drawable unwrappedDrawable = verticalIcon.getBackground();
                    Drawable wrappedDrawable = unwrappedDrawable.mutate();
                    GradientDrawable gradientDrawable = (GradientDrawable) wrappedDrawable;
                    gradientDrawable.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                    verticalIcon.setBackground(gradientDrawable);
                }
            }
            // The configured height is used only when it is larger than the layout's minimum
            // height; for example, a minimum of 48 and a configured 40 keep 48.
            int finalHeight = headerLayout.getMinimumHeight();
            if (headerConfig.headerHeightMobile > finalHeight) {
                finalHeight = (int) headerConfig.headerHeightMobile;
            }
            layoutParams.height = finalHeight;
            float[] ms = headerConfig.margin;
            // Margins are read from the array as left, top, right, bottom, with fractions dropped.
            layoutParams.setMargins((int) ms[0], (int) ms[1], (int) ms[2], (int) ms[3]);
            if (headerConfig.viewAllConfig.status) {
            }

            sectionName.setTextColor(Color.parseColor(headerConfig.headerFontColor));
            int headerColor = Color.parseColor(headerConfig.headerBGColor);
            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                applyGradientBackground(headerConfig.gradientConfig, headerLayout, headerColor);
            } else {
                headerLayout.setBackgroundColor(headerColor);
            }
            // Tapping the sub-header opens the full category in whichever host activity this
            // section sits in.
            if (fromNewsForMe) {
                subHeaderText.setOnClickListener(view2 -> {
                    onNewsForMeViewAll(category, view2);
                });
            } else {
                subHeaderText.setOnClickListener(view2 -> {
                    onFeedViewAll(category, view2);
                });
            }

            subHeaderText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        } else {
            headerLayout.setVisibility(View.GONE);
            sectionName.setText("");
        }

    }


    /**
     * The pager is finally left with the CarouselPagerAdapter that wraps carouselAdapter.
     */
    private void setupPager() {
        viewPager.setAdapter(carouselAdapter);
        CarouselPagerAdapter carouselPagerAdapter = new CarouselPagerAdapter(carouselAdapter);
        viewPager.setAdapter(carouselPagerAdapter);

    }

    /**
     * Draws at most posts dots, with the first one selected. For example, 8 stories with posts 5
     * give 5 dots, and 3 stories give 3. Each dot is 15 px with a 5 px right margin, and all of
     * them share one params object.
     */
    private void addSliderDots(int sliderMax, int posts) {
        ImageView[] dots = new ImageView[posts];
        int dotSize = 15;

        LayoutParams params = new LayoutParams(dotSize, dotSize);
        int margin = 5;
        params.setMargins(0, 0, margin, 0);

        if (sliderMax > posts)
            sliderMax = posts;
        for (int i = 0; i < sliderMax; i++) {
            dots[i] = new ImageView(context);

            if (i == 0)
                dots[i].setImageResource(R.drawable.dot_selected);
            else
                dots[i].setImageResource(R.drawable.dot_unselected);
            dots[i].setLayoutParams(params);

            sliderIcons.addView(dots[i]);

        }
    }

    /**
     * Replaces the content with the no-stories card. Online, it asks the user to pick categories;
     * offline, it shows a no-internet message and hides the saved-articles button.
     */
    public void showEmptyState() {
        clearViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.no_my_feed_article, this, false);
        savedArticleCard = view.findViewById(R.id.no_internet_goto_saved_article);
        errorText = view.findViewById(R.id.errorTV);
        savedButton = view.findViewById(R.id.savedButton);
        // savedArticleCard must be bound before this call, because setButtonBackground colours
        // that card.
        setButtonBackground(savedButton);
        if (Helper.isNetworkAvailable(context)) {
            errorText.setText("Select some categories you are interested in to help personalize your news experience. ");
        } else {
            errorText.setText("No internet connection. Please enable internet to read your personalized news.");
            savedButton.setVisibility(View.GONE);
        }
        addView(view);
    }

    /**
     * Adds a centred, indeterminate spinner 60 px high in a screen-wide container. It does not
     * clear the existing views; callers remove it later through clearViews.
     */
    public void showLoading() {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(displaymetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar spinner1 = new ProgressBar(context);
        spinner1.setIndeterminate(true);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 60);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        spinner1.setLayoutParams(params1);
        relativeLayout.addView(spinner1);
        addView(relativeLayout);
    }


    /**
     * Uses a gradient only when at least two colours are listed; otherwise it fills with bgColor.
     * The first three colours sit at 0, 0.5 and 1, so a list of four colours ignores the fourth.
     */
    public void applyGradientBackground(GradientConfig gradientConfig, View view, int bgColor) {
        if (gradientConfig.colorListGradient != null && gradientConfig.colorListGradient.size() > 1) {
            int colorStart = Color.parseColor(gradientConfig.colorListGradient.get(0));
            int colorMiddle = Color.parseColor(gradientConfig.colorListGradient.get(1));
            // A list of exactly two colors reuses the second color as the end color.
            int endColor = Color.parseColor(gradientConfig.colorListGradient.get(gradientConfig.colorListGradient.size() > 2 ? 2 : 1));
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    // The end point comes from the view's current size, not from the width and
                    // height passed in. "diagonal" runs from top-left to bottom-right, "vertical"
                    // runs from top to bottom, and any other value, or none, runs from left to
                    // right.
                    int x = 0;
                    int y = 0;
                    if (Helper.isNonEmpty(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            x = view.getWidth();
                            y = view.getHeight();
                        } else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            x = 0;
                            y = view.getHeight();
                        } else {
                            x = view.getWidth();
                            y = 0;
                        }
                    } else {
                        x = view.getWidth();
                        y = 0;
                    }
                    return new LinearGradient(0, 0, x, y,
                            new int[]{colorStart, colorMiddle, endColor},
                            new float[]{0, 0.5f, 1}, Shader.TileMode.REPEAT);
                }
            };

            PaintDrawable paint = new PaintDrawable();
            paint.setShape(new RectShape());
            paint.setShaderFactory(sf);
            view.setBackground(paint);
        } else
            view.setBackgroundColor(bgColor);
    }


    /**
     * Entry point for a section. It overwrites categoryId on the caller's Category object with
     * "0". When personalised or fetchFromApi is true, it fetches; otherwise it shows the list
     * cached in the map at position.
     */
    public void setCarouselData(SectionConfig config, boolean showLoadFresh, Category category, HashMap stringArrayListHashMap, int position,
                                boolean personalised, boolean fromNewsforMe, boolean fetchFromApi) {
        clearViews();
        this.sectionConfig = config;
        this.showLoadFresh = showLoadFresh;
        this.category = category;
        this.storyMap = stringArrayListHashMap;
        this.position = position;
        this.fromNewsForMe = fromNewsforMe;
        this.personalised = personalised;
        category.categoryId = "0";

        this.cardConfig = config.otherCardConfig;
        if (personalised || fetchFromApi) {
            getDataFromApi();
        } else {
            ArrayList stories = (ArrayList) stringArrayListHashMap.get(position);
            showStories(stories);
        }


    }


    public void clearViews() {
        removeAllViews();
    }

    /**
     * Builds the carousel view, its adapter, the dots and the header, and attaches them only at
     * the end, after clearing the previous views.
     */
    public void showCarousel() {

        clearViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.theme4_my_story_crousal_layout, this, false);
        subHeaderText = view.findViewById(R.id.sectionSubHeader);
        subHeaderText.setText("Stories curated as per your reading behaviour. Tap to edit");
        Helper.getDarkerToolbarColor(this.context, AppConfiguration.getInstance().design);
        loadFreshLayout = view.findViewById(R.id.ll_load_fresh);
        loadFreshLayout.setVisibility(GONE);
        viewPager = (ViewPager) view.findViewById(R.id.topStoryPager);
        if (Helper.isNonEmpty(category.bgColor)) {
            viewPager.setBackgroundColor(Color.parseColor(category.bgColor));
        }
        // The page and dot limit defaults to 5 unless the category sets a non-zero postCount.
        int posts = 5;
        if (category != null && category.postCount != 0)
            posts = category.postCount;
        // The card layout is chosen from cardTypeForiPhone in the card config.
        carouselAdapter = new CarouselAdapter(context, feedStories, this, cardConfig, Helper.getCardLayoutRes(cardConfig.cardTypeForiPhone), category, posts);

        // The context is cast to Activity, so this layout must be hosted directly by an activity.
        carouselAdapter.activity = (Activity) this.context;
        carouselAdapter.setReadStories(readStories);
        carouselAdapter.setOverrideStories(overrideStories);
        setupPager();
        int height = viewPager.getMinimumHeight();
        if (!Helper.isNonEmpty(cardConfig.imageRatio)
                || cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner")
                || cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner")
                || cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            float ratio = cardConfig.height;
        }
        // The pager height wraps its content, whatever height the layout file sets.
        viewPager.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        viewPager.requestLayout();


        sliderIcons = view.findViewById(R.id.ll_slider_icons);
        int numberOfDots = feedStories.size();
        addSliderDots(numberOfDots, posts);

        int finalPosts = posts;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected dot is the page index modulo the dot count; for example, with 5
                // dots, page 7 selects dot 2. This keeps the selection in range when the pager
                // reports more pages than there are dots.
                int numberOfSelectableDots = feedStories.size();
                if (numberOfSelectableDots > finalPosts)
                    numberOfSelectableDots = finalPosts;
                int currentDotSelected = position % numberOfSelectableDots;
                try {
                    for (int i = 0; i < numberOfSelectableDots; i++) {
                        ImageView dot = (ImageView) sliderIcons.getChildAt(i);
                        if (i == currentDotSelected)
                            dot.setImageResource(R.drawable.dot_selected);
                        else
                            dot.setImageResource(R.drawable.dot_unselected);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each rebuild starts on the first page, which matches the first dot being drawn as
        // selected.
        viewPager.setCurrentItem(0);
        try {
            // When fresh content is flagged, the "load fresh" bar is shown and the pager adapter
            // is set again.
            if (showLoadFresh) {
                loadFreshLayout.setVisibility(View.VISIBLE);
                setupPager();
            } else {
                loadFreshLayout.setVisibility(GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Hide the "load fresh" bar again after three seconds.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    loadFreshLayout.setVisibility(View.GONE);
                }
            };
            // This runs even when the bar was never shown, so hiding it again has no visible
            // effect.
            handler.postDelayed(runnable, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // bindHeader uses the fields bound here, so these views must be bound first.
        bindHeaderViews(view);
        if (sectionConfig != null) {
            HeaderConfig headerConfig = sectionConfig.headerConfig;
            bindHeader(view, category, headerConfig);
        }

        addView(view);


    }

    /**
     * Stores the ids for later carousels and also pushes them into the current adapter, if one
     * exists.
     */
    public void setAllReadIds(ArrayList<String> readIds) {
        this.readStories = readIds;
        if (carouselAdapter != null) {
            carouselAdapter.setReadStories(readIds);
        }
    }

    /**
     * Defaults to a black pill with white text. The toolbar colour and label colour replace these
     * only when the toolbar colour is set and is not white. The card background follows the
     * story-detail theme whenever toolbar settings exist.
     */
    public void setButtonBackground(Button button) {
        String backgroundColor = "#000000";
        String textColor = "#ffffff";
        if (toolbarConfig != null) {
            String toolbarColor = toolbarConfig.toolbarColor;
            String fontColor = toolbarConfig.categoryLabelFontColor;
            // The toolbar colors are taken only when the toolbar color is non-empty and not white.
            if (Helper.isNonEmpty(toolbarColor) && !toolbarColor.equalsIgnoreCase("#ffffff")) {
                backgroundColor = toolbarColor;
                textColor = fontColor;
            }
            savedArticleCard.setCardBackgroundColor(Color.parseColor(AppConfiguration.getInstance(context).design.storyDetailTheme.backgroundColor));
        }
        GradientDrawable drawable = new GradientDrawable();
        button.setTextColor(Color.parseColor(textColor));
        drawable.setColor(Color.parseColor(backgroundColor));
        // A radius of 100 px rounds the ends of ordinary-height buttons into a pill; the stroke
        // colour 0 is fully transparent.
        drawable.setCornerRadius(100);
        drawable.setStroke(4, 0);
        button.setBackground(drawable);
    }


    /**
     * The list given here reaches the adapter only the next time showCarousel runs.
     */
    public void setToBePassStories(ArrayList<NewsStory> toBePassStories) {
        this.overrideStories = toBePassStories;

    }


}
