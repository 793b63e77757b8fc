/*
 * Shows one category's stories as a section of a feed, with a styled header and a two-column grid.
 * setupSection must be called first: it stores the section's settings, finds the views and calls
 * loadSection. loadSection builds a MainFeedAdapter over the shared models list, then chooses a
 * path. Without preferences, stories come from PostFetcher through fetchPopularNews and renderPage
 * shows a slice of them. With preferences, stories come through fetchCategoryPage and
 * applyFilteredStories filters them and may request more pages. When isPaginated is false, both
 * paths read the stories from cachedPages at sectionIndex instead of the network. Each result is
 * written back into cachedPages, and subclasses decide what openCategory does.
 */
package app.feed;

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
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.StoryCategoryModel;
import com.ralvotor.whitelabel.entity.designConfigs.FeedsAdsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.PopularNewsConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.helper.RwPref;
import com.ralvotor.whitelabel.other.helper.FeedStore;

import logging.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract only in openCategory, which the subclass supplies and the view-all text, view-all
 * button and read-more button all call.
 */
public abstract class CategorySection {

    /**
     * Cast to Activity in setupSection and in the span lookup, so in practice it must be an
     * Activity or those casts throw ClassCastException.
     */
    private final Context context;
    private GridLayoutManager gridLayoutManager;
    private View sectionView;
    /**
     * Forced to false by setupSection; while false, initModels builds fresh lists and hideLoaders
     * may stop the shimmer.
     */
    public boolean isLoading = false;
    /**
     * The list handed to the adapter's constructor; renderPage and applyFilteredStories clear and
     * refill it in place rather than replacing it.
     */
    private ArrayList models;
    private Category category;
    private Button viewAllButton;
    private TextView noDataText;
    private TextView viewAllText;
    private ImageView verticalIcon;
    private ProgressBar progressBar;
    private TextView sectionNameText;
    private View underlineView;
    private RelativeLayout headerLayout;

    //Feed Ads Configuration
    private FeedsAdsConfig feedsAdsConfig;
    /**
     * True means stories are fetched over the network; false means they are read from cachedPages
     * at sectionIndex.
     */
    private boolean isPaginated;

    public MainFeedAdapter adapter;
    /**
     * Grows by one entry on each setupSection call and is passed to the adapter.
     */
    private ArrayList categories = new ArrayList<>();

    //Layout Views
    private RecyclerView itemsRecyclerView;
    private LinearLayout loadMoreLayout;
    private MaterialButton readMoreButton;
    private LinearLayout loadFreshLayout;
    private ProgressBar spinner;
    private ShimmerFrameLayout shimmerView;
    private TextView errorText;

    /**
     * Filled by initModels with the same empty DataModel instance that goes into models.
     */
    private ArrayList cachedModels;
    private Snackbar snackbar;

    /**
     * Key into cachedPages for this section's stories.
     */
    private int sectionIndex;
    private int pageNumber = 1;
    private RelativeLayout noInternetLayout;

    /**
     * Tied to the thread that creates the section, since the no-argument Handler constructor binds
     * to the current thread's Looper.
     */
    private Handler handler = new Handler();
    /**
     * Mirrors the adapter's loading state through the setLoadingState override in loadSection.
     */
    private boolean isRefreshing = false;
    private int itemCount = 0;
    private BannerAdConfig bannerAdConfig;
    private FeedStore feedStore;
    /**
     * Post ids read from FeedStore; applyFilteredStories skips stories whose postId is in this
     * list.
     */
    private ArrayList hiddenPostIds = new ArrayList<>();
    private SectionConfig sectionConfig;
    /**
     * Map shared by the caller, from section index to a story list, so a section can be redrawn
     * without fetching again.
     */
    private HashMap cachedPages;
    private boolean cacheEnabled;
    /**
     * 1 selects personalisedName in the header and a shifted window of five stories; 2 requests
     * only five records.
     */
    private int sectionType = 0;
    private boolean usePreferences;
    private LinearLayout inflatedLayout;
    /**
     * Category ids as Strings, parsed from a stored preference by loadPreferences.
     */
    private ArrayList preferredCategoryIds = new ArrayList<>();
    /**
     * Category names parsed by loadPreferences; loadPreferences appends to this list and does not
     * clear it.
     */
    private ArrayList selectedCategoryNames = new ArrayList<>();
    private RwPref prefs;
    private boolean hidden;
    /**
     * Page requested by fetchCategoryPage; it starts at 1 and applyFilteredStories raises it one
     * step per extra request, to at most 4.
     */
    private int nextPage = 1;

    /**
     * Only stores the context; all views are null until setupSection runs.
     */
    public CategorySection(Context context) {
        this.context = context;
    }

    /**
     * Styles the header from headerConfig; a null config or a false status hides the header and
     * clears its texts.
     */
    private void bindHeader(View view, Category category, HeaderConfig headerConfig) {

        if (headerConfig != null && headerConfig.status) {
            noInternetLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.GONE);
            headerLayout.setVisibility(View.VISIBLE);

            // Personalised sections (type 1) show personalisedName instead of Name.
            if (sectionType == 1)
                sectionNameText.setText(category.personalisedName);
            else
                sectionNameText.setText(category.Name);
            sectionNameText.setTextSize(headerConfig.headerFontSizeMobile);

            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();

            // The icon string is a color and is parsed with Color.parseColor; mutate() gives this
            // view its own drawable state, so recoloring does not affect other views that share
            // the same background resource.
            if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null && !headerConfig.verticalIcon.getIcon().isEmpty()) {
                verticalIcon.setVisibility(View.VISIBLE);
                GradientDrawable gradient = (GradientDrawable) verticalIcon.getBackground().mutate();
                gradient.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                verticalIcon.setBackground(gradient);
            }

            // Height is the larger of the configured height and the layout's minimum, e.g.
            // configured 30 with minimum 48 gives 48, and configured 60 gives 60.
            int defaultHeight = headerLayout.getMinimumHeight();

            relativeLayoutParams.height = (int) headerConfig.headerHeightMobile > defaultHeight ? (int) headerConfig.headerHeightMobile : defaultHeight;

            // The array needs at least four entries, used in setMargins order: left, top, right,
            // bottom.
            float[] multi = headerConfig.margin;

            relativeLayoutParams.setMargins((int) multi[0], (int) multi[1], (int) multi[2], (int) multi[3]);
            //Set ViewAll Button Text

            if (headerConfig.viewAllConfig.status) {
                viewAllText.setVisibility(View.VISIBLE);
                viewAllText.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setVisibility(View.GONE);
                if (headerConfig.viewAllConfig.border) {
                    Helper.applyOutlineTextStyle(viewAllText, headerConfig.viewAllConfig.color, headerConfig.viewAllConfig.color, 50);
                }
                viewAllText.setText(headerConfig.viewAllConfig.text);
            } else {
                viewAllText.setVisibility(View.GONE);
                viewAllButton.setVisibility(View.GONE);
                viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setText(headerConfig.viewAllConfig.text);
            }

            // The read-more button shows only when its own config is present and enabled; its
            // colors must be strings that Color.parseColor accepts.
            if (headerConfig.viewAllButtonConfig != null && headerConfig.viewAllButtonConfig.status) {
                readMoreButton.setVisibility(View.VISIBLE);
                readMoreButton.setTextSize(headerConfig.viewAllButtonConfig.fontSizeMobile);
                readMoreButton.setText(headerConfig.viewAllButtonConfig.text);
                readMoreButton.setTextColor(Color.parseColor(headerConfig.viewAllButtonConfig.color));
                readMoreButton.setBackgroundColor(Color.parseColor(headerConfig.viewAllButtonConfig.bgColor));
                readMoreButton.setCornerRadius(headerConfig.viewAllButtonConfig.cr);
            } else
                readMoreButton.setVisibility(View.GONE);

            sectionNameText.setTextColor(Color.parseColor(headerConfig.headerFontColor));

            // The header background color serves as the fallback when the gradient has too few
            // colors.
            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                int color1 = Color.parseColor(headerConfig.headerBGColor);
                applyGradient(headerConfig.gradientConfig, headerLayout, color1);
            } else {
                headerLayout.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }

            if (headerConfig.getUnderLineConfig().isStatus()) {
                underlineView.setVisibility(View.VISIBLE);
                underlineView.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                underlineView.setVisibility(View.GONE);
            }

            // Both listeners capture this call's category and forward to openCategory.
            viewAllButton.setOnClickListener(view1 -> onViewAllButtonClick(category, view1));
            viewAllText.setOnClickListener(view1 -> onViewAllTextClick(category, view1));

            viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            viewAllText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        } else {
            headerLayout.setVisibility(View.GONE);
            sectionNameText.setText("");
            viewAllButton.setText("");
            viewAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * Filters stories for a preference-driven section, keeps up to postCount of them, shows or
     * hides the section, and may request the next page. In the filtered case, a story must pass
     * four checks in order: not hidden, within the recency window when one is set, matching a
     * preferred id when myFeed is on, and matching a selected name when any are selected.
     */
    private void applyFilteredStories(ArrayList models, ArrayList<NewsStory> stories, Context context) {
        ArrayList<NewsStory> filteredList = new ArrayList<>();
        // On pages after the first, the stories stored for this section are put in front, so
        // filtering runs over everything fetched so far. For example, page 1 with 50 stories plus
        // page 2 with 50 gives a list of 100.
        if (cachedPages != null && nextPage != 1) {
            stories.addAll(0, (Collection) cachedPages.get(sectionIndex));
        }

        if (sectionConfig != null) {
            HeaderConfig headerConfig = sectionConfig.headerConfig;
            bindHeader(sectionView, category, headerConfig);
        }


        // Filtering is on unless the first model's current category has isApplyFilter 0; any
        // exception while reading the flag, such as an empty list, falls back to filtering.
        boolean b;
        try {
            int isApplyFilter = ((DataModel) (models.get(0))).getCurrentCat().isApplyFilter;
            b = isApplyFilter != 0;
        } catch (Exception e) {
            e.printStackTrace();
            b = true;
        }

        // Receives the fetched models list, not this.models.
        adapter.setFilteredList(models);

        if (b) {
            String recency = prefs.getString("recency", "");
            boolean myFeed;
            myFeed = prefs.getBoolean("isMyFeedFilter", false);
            // With no recency and no selected names, but at least one preferred id, the
            // personalised filter is turned on even if the stored flag is false.
            if (TextUtils.isEmpty(recency) && selectedCategoryNames.size() == 0 && preferredCategoryIds.size() > 0) {
                //If Personlised cat is selected
                myFeed = true;
            }

            boolean condition;
            // Stories that fail a check are skipped. The size check runs before each add, so with
            // postCount 6 the seventh passing story stops the loop.
            for (int j = 0; j < stories.size(); j++) {
                if (hiddenPostIds.contains(stories.get(j).postId)) {
                    //skip hidden posts
                    continue;
                }
                if (!TextUtils.isEmpty(recency)) {
                    condition = isWithinRecency(stories.get(j).dateString, recency);
                } else {
                    condition = true;
                }

                if ((condition) && (myFeed)) {
                    condition = matchesPreferred(stories.get(j).categoryArray);
                }

                if ((condition) && (selectedCategoryNames.size() > 0)) {
                    condition = matchesSelectedCategories(stories.get(j).categoryArray);
                }

                if (condition) {
                    if (category.postCount <= filteredList.size())
                        break;
                    filteredList.add(stories.get(j));
                }
            }
        } else {
            // Without filtering, the list is only cut to its first postCount stories.
            if (stories.size() > category.postCount) {
                filteredList.addAll(stories.subList(0, category.postCount));
            } else {
                filteredList.addAll(stories);
            }
        }


        // this.models now holds a single DataModel built from the filtered list.
        this.models.clear();
        DataModel dModel = new DataModel(category, filteredList, category.designType, null);
        this.models.add(dModel);

        // Stores the full unfiltered list, so the next page is added to it and the whole set is
        // filtered again.
        if (cachedPages != null) {
            cachedPages.put(sectionIndex, stories);
        }
        hideLoaders();

        // While more pages may still be fetched the section stays; otherwise an empty section is hidden
        if (nextPage != 4 && isPaginated || filteredList.size() != 0) {
            // When the section is kept but the list is empty, its visibility is left as it was.
            if (filteredList.size() > 0) {
                sectionView.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        } else {
            sectionView.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
        }

        // The check runs before the increment, so pages 1 to 4 can be requested. After page 4's
        // result (nextPage 4), an empty list hides the section and no further page is fetched.
        if (category.postCount > filteredList.size() && nextPage <= 3/*Max three hits are done to get desired no of stories*/ && isPaginated) {
            ++nextPage;
            fetchCategoryPage();
        }
    }

    private void showEmptyState(Context context) {
    }

    /**
     * Reads the preferred category ids and the selected category names from stored preferences.
     */
    private void loadPreferences() {

        // The key includes the website id, so each website keeps its own preferred categories.
        String preferCategory = Helper.getStringPref(context, MainActivityNewDesign.class.getName(), "preferCategory" + AppConfiguration.getInstance(context).websiteId);
        if (!TextUtils.isEmpty(preferCategory)) {
            // A value stored as "[3, 7, 12]" becomes "3,7,12" and then the list "3", "7", "12".
            String preferIds = preferCategory
                    .replace("[", "")
                    .replace("]", "")
                    .replace(" ", "");

            preferredCategoryIds = new ArrayList<>(Arrays.asList(preferIds.split("\\s*,\\s*")));
        }
        // A value such as "[Sports, World]" yields "Sports" and "World" after trimming; an empty
        // string or "[]" adds nothing.
        String categories = prefs.getString("selectedCategories", "");
        if (!TextUtils.isEmpty(categories) && !categories.equals("[]")) {
            String categoryString = categories
                    .replace("[", "")
                    .replace("]", "");

            String[] catNames = categoryString.split(",");
            for (String name : catNames) {
                selectedCategoryNames.add(name.trim());
            }
        }
    }

    /**
     * Loads the ids of posts already read and shares that same list with the adapter; exceptions
     * are caught and ignored.
     */
    private void loadHiddenPosts(Activity activity) {
        try {
            // FeedStore is looked up once and kept for later calls.
            if (feedStore == null) {
                feedStore = FeedStore.getInstance(activity);
            }
            hiddenPostIds.clear();
            ArrayList hiddenPosts = feedStore.getReadIds(activity);

            hiddenPostIds = hiddenPosts;
            adapter.setReadIds(hiddenPostIds);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the request URL for the section and hands the result to renderPage; errors go to
     * resetOnPopularError.
     */
    private void fetchPopularNews(Context activity, boolean isTypeTrending) {
        String url;
        int index = 1;
        int recordCount = 20/*Defalut Record Count */;

        if (sectionType == 1) {
            // Personalised sections show 5 stories after baseIndex + postCount. If that range fits
            // in 20, one 20-record page is requested. Otherwise the first page is sized to cover
            // the whole range.
            if (category.baseIndex + category.postCount + 5 <= 20) {
                // For example, baseIndex 5 and postCount 6 need 16 records, which fit in 20.
                // baseIndex 10 and postCount 8 need 23, so 23 records are requested.
                index = 1;

                recordCount = 20;
            } else {
                index = 1;

                recordCount = category.baseIndex + category.postCount + 5;
            }
        } else if (sectionType == 2) {
            // Type 2 sections request only five records, starting from index 1.
            recordCount = 5;
        }
        url = PostFetcher.getInstance(activity).buildUrl(category.categoryId, index, recordCount);
        // Trending sections drop the category URL and request 10 popular records over
        // searchDuration, which falls back to 6 when the features config is missing or cannot be
        // read.
        if (isTypeTrending) {
            PopularNewsConfig popularNewsConfig = null;
            try {
                if (AppConfiguration.getInstance(context).platFormConfig.featuresConfig != null)
                    popularNewsConfig = AppConfiguration.getInstance(context).platFormConfig.featuresConfig.popularNewsConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
            int searchDuration = popularNewsConfig != null ? popularNewsConfig.getSearchDuration() : 6;
            url = AppConfiguration.POPULAR_POST_URL /*API URL*/ + AppConfiguration.getInstance(context).websiteKey /*Website key*/ + "/record/" + /*RecordsCount*/"10" +
                    "/duration/" + /*Duration*/searchDuration;
        }

        PostFetcher.getInstance(activity).fetchStories(category, url, new PostFetcher.StoriesCallback() {
                    @Override
                    public void onStories(ArrayList models, int totalPages, boolean hasMorePages) {
                        // Only the first model's stories are used for the page.
                        ArrayList<NewsStory> story = ((DataModel) (models.get(0))).getNewStories();

                        renderPage(models, story, activity);

                    }
                },
                () -> resetOnPopularError(activity), true, 0, new PostFetcher.LoadingListener() {
                    @Override
                    public void setLoading(boolean isLoading) {
                    }
                }, cacheEnabled, 1, false);
    }

    /**
     * The grid has two columns. When subFeaturedCardConfig is set, positions 1 and 2 take one
     * column each and share a row; every other position spans both columns. For example: position
     * 0 is full width, 1 and 2 sit side by side, and 3 onward are full width.
     */
    private int computeSpanSize(int position, Activity activity, Category category, SectionConfig sectionConfig) {
        if (sectionConfig != null && sectionConfig.subFeaturedCardConfig != null && (position == 1 || position == 2))
            return 1;

        return 2;
    }

    /**
     * Requests page nextPage with 50 records. The path fixes cid at 0, and applyFilteredStories
     * narrows the result on the device; errors go to resetOnCategoryError.
     */
    private void fetchCategoryPage() {

        String url = AppConfiguration.POST_BY_CATEGORY + AppConfiguration.getInstance(context).websiteKey + "/cid/0/" +
                "page" +
                "/" + nextPage + "/record/" +
                50 +
                "/object/full";

        PostFetcher.getInstance(context).fetchStories(category, url, new PostFetcher.StoriesCallback() {
                    @Override
                    public void onStories(ArrayList models, int totalPages, boolean hasMorePages) {
                        ArrayList<NewsStory> story = ((DataModel) (models.get(0))).getNewStories();
                        applyFilteredStories(models, story, context);
                    }
                },
                () -> resetOnCategoryError(), true, 0, new PostFetcher.LoadingListener() {

                    @Override
                    public void setLoading(boolean isLoading) {
                    }
                }, cacheEnabled, 1, false);

    }

    /**
     * Finds the header views and hides the header and the offline layout until bindHeader decides
     * what to show. It must run before any bindHeader call, which loadSection ensures.
     */
    private void bindViews(View view) {
        sectionNameText = (TextView) view.findViewById(R.id.sectionName);
        viewAllButton = (Button) view.findViewById(R.id.viewAllButton);
        viewAllText = (TextView) view.findViewById(R.id.viewAll_tv);
        noDataText = (TextView) view.findViewById(R.id.noData_tv);
        headerLayout = (RelativeLayout) view.findViewById(R.id.sectionHeader);
        headerLayout.setVisibility(View.GONE);
        noInternetLayout = (RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        progressBar = (ProgressBar) view.findViewById(com.ironsource.sdk.mediation.R.id.progressBar);
        underlineView = (View) view.findViewById(R.id.underLineVW);
        verticalIcon = (ImageView) view.findViewById(R.id.verticalIcon);
    }

    /**
     * The shimmer is stopped only when not loading, while the spinner and the load-more and
     * load-fresh rows are always hidden. setLoadingState(false) also resets isRefreshing through
     * the adapter override.
     */
    private void hideLoaders() {
        if (!isLoading && shimmerView != null) {
            shimmerView.setVisibility(View.GONE);
            if (shimmerView.isShimmerStarted()) {
                shimmerView.stopShimmer();
            }

        }
        spinner.setVisibility(View.GONE);
        adapter.setLoadingState(false);
        loadMoreLayout.setVisibility(View.GONE);
        loadFreshLayout.setVisibility(View.GONE);
    }

    /**
     * Both arguments must be decimal strings. The result is true when the story's time is less
     * than recency hours before now.
     */
    private boolean isWithinRecency(String dateString, String recency) {
        long newsTimeMillis = Long.valueOf(dateString) * 10000;

        // recency is a count of hours. For "24" the threshold is 24 * 3600000 = 86,400,000 ms. The
        // product is computed in long, so large hour values do not overflow.
        long thresholdMillis = (Integer.valueOf(recency) * 60L * 60 * 1000);
        long currentTimeMillis = System.currentTimeMillis();
        long timeDifference = currentTimeMillis - newsTimeMillis;
        return timeDifference < thresholdMillis;
    }

    /**
     * Returns true on the first story category whose id is in preferredCategoryIds; an empty list
     * gives false. The elements must be StoryCategoryModel.
     */
    private boolean matchesPreferred(List storyCategories) {

        boolean condition = false;

        for (int i = 0; i < storyCategories.size(); i++) {
            if (preferredCategoryIds.contains(((StoryCategoryModel) storyCategories.get(i)).getCategoryId())) {
                condition = true;
                break;
            }
        }
        return condition;
    }

    /**
     * The story's category name is lower-cased before the lookup, so only names stored in lower
     * case can match; an empty list gives false.
     */
    private boolean matchesSelectedCategories(List storyCategories) {

        boolean condition = false;

        for (int i = 0; i < storyCategories.size(); i++) {
            if (selectedCategoryNames.contains(((StoryCategoryModel) storyCategories.get(i)).getCategoryName().toLowerCase())) {
                condition = true;
                break;
            }
        }
        return condition;
    }

    /**
     * Skipped while loading, in which case the existing lists are kept. Otherwise the adapter
     * built next receives a list holding one empty DataModel.
     */
    private void initModels() {
        if (!isLoading) {
            models = new ArrayList<>();
            cachedModels = new ArrayList<>();
            DataModel temp = new DataModel(category, new ArrayList<NewsStory>(), category.designType, null);
            models.add(temp);
            cachedModels.add(temp);
        }
    }

    /**
     * Error callback for fetchPopularNews; it clears every loading indicator.
     */
    private void resetOnPopularError(Context activity) {
        hideLoaders();
        showEmptyState(activity);
    }

    /**
     * Error callback for fetchCategoryPage; same reset as the popular path.
     */
    private void resetOnCategoryError() {
        hideLoaders();
        showEmptyState(context);

    }

    private void onViewAllButtonClick(Category category, View v) {
        openCategory(category);
    }

    private void onViewAllTextClick(Category category, View v) {
        openCategory(category);
    }

    /**
     * Shows a window of the fetched stories. Normal sections take positions baseIndex up to
     * baseIndex + postCount. Type 1 takes the five after that, e.g. baseIndex 2 and postCount 4
     * give 2 to 6 normally and 6 to 11 for type 1. The end is clamped to the list size.
     */
    private void renderPage(ArrayList models, ArrayList<NewsStory> story, Context context) {
        if (sectionConfig != null) {
            HeaderConfig headerConfig = sectionConfig.headerConfig;
            bindHeader(sectionView, category, headerConfig);
        }
        adapter.setFilteredList(models);
        int startPosition;
        int endPosition;

        startPosition = category.baseIndex;
        endPosition = category.baseIndex + category.postCount;
        AppLog.info("category_detail", "baseIndex- " + startPosition + "lastIndex- " + endPosition);
        if (sectionType == 1) {
            startPosition = category.baseIndex + category.postCount;
            endPosition = startPosition + 5;
        }

        if (endPosition > story.size()) {
            endPosition = story.size();
        }

        try {
            // Only fetched lists are sliced, because the list stored in cachedPages is already a
            // slice. If the start is beyond the end, subList throws and the whole list is kept.
            if (isPaginated) {
                story = new ArrayList<>(story.subList(startPosition, endPosition));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideLoaders();


        if (snackbar != null)
            snackbar.dismiss();
        // Only a non-empty result replaces this.models and the cache entry; an empty one leaves
        // the previous content in place.
        if (story.size() > 0) {
            this.models.clear();
            DataModel dModel = new DataModel(category, story, category.designType, null);
            this.models.add(dModel);
            if (cachedPages != null) {
                cachedPages.put(sectionIndex, story);
            }

            adapter.notifyDataSetChanged();
        } else {
            hideLoaders();

            showEmptyState(context);
        }
    }

    /**
     * Entry point for a section. It stores the settings, finds the views, sets up the grid, starts
     * the shimmer and then loads stories. Background colors are applied in order, so the last
     * valid one wins: the app design color, then sectionConfig.backgroundColor, then
     * category.bgColor.
     */
    public void setupSection(View view, Category category, SectionConfig sectionConfig, HashMap cachedPages, int sectionIndex, boolean isPaginated, boolean isCacheEnabled, int sectionType, boolean usePreferences) {
        this.category = category;
        this.sectionConfig = sectionConfig;
        this.sectionView = view;
        this.cachedPages = cachedPages;
        this.isPaginated = isPaginated;
        this.sectionIndex = sectionIndex;
        this.cacheEnabled = isCacheEnabled;
        this.sectionType = sectionType;
        this.usePreferences = usePreferences;

        // The ad configs are read once per instance. If reading fails, the error is printed and
        // the field stays null.
        if (feedsAdsConfig == null) {
            try {
                feedsAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (bannerAdConfig == null) {
            try {
                bannerAdConfig = feedsAdsConfig.bannerAdConfig;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        inflatedLayout = (LinearLayout) view.findViewById(R.id.inflatedLL);
        itemsRecyclerView = (RecyclerView) view.findViewById(R.id.itemsRecyclerView);
        loadMoreLayout = (LinearLayout) view.findViewById(R.id.ll_load_more);
        readMoreButton = (MaterialButton) view.findViewById(R.id.btnReadMore);
        readMoreButton.setVisibility(View.GONE);
        loadFreshLayout = (LinearLayout) view.findViewById(R.id.ll_load_fresh);
        spinner = (ProgressBar) view.findViewById(R.id.pw_spinner);
        shimmerView = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        errorText = (TextView) view.findViewById(R.id.errorTV);

        // Both design colors must be strings that Color.parseColor accepts; unlike the section
        // color below, these calls are not wrapped in a try.
        itemsRecyclerView.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.recylerViewBackgroundColor));
        view.setBackgroundColor(Color.parseColor(AppConfiguration.getInstance().design.appBackgroundColor));
        gridLayoutManager = new GridLayoutManager(context, 2, RecyclerView.VERTICAL, false);
        gridLayoutManager.setAutoMeasureEnabled(true);
        itemsRecyclerView.setHasFixedSize(false);

        readMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openCategory(category);

            }
        });

        // Each span lookup delegates to computeSpanSize, which sets the two-column layout.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return computeSpanSize(position, (Activity) context, category, sectionConfig);
            }
        });

        itemsRecyclerView.setLayoutManager(gridLayoutManager);

        // Reset before the shimmer check and before loadSection, so the shimmer starts and
        // initModels builds fresh lists.
        isLoading = false;

        // A missing or unparseable section color is ignored, leaving the design color.
        try {
            String backGroundColor = sectionConfig.backgroundColor;
            itemsRecyclerView.setBackgroundColor(Color.parseColor(backGroundColor));
        } catch (Exception e) {
        }

        categories.add(category);

        if (!isLoading) {
            shimmerView.setVisibility(View.VISIBLE);
            shimmerView.startShimmer();
        }

        if (Helper.isNonEmpty(category.bgColor)) {
            itemsRecyclerView.setBackgroundColor(Color.parseColor(category.bgColor));
        }

        // Needs context to be an Activity.
        loadSection((Activity) context, category);

    }

    /**
     * Sets a three-color linear gradient as the view's background. The shader is built in resize,
     * so it uses the view's size at draw time. "diagonal" runs corner to corner, "vertical" runs
     * top to bottom, and any other or empty type runs left to right. The stops 0, 0.5 and 1 put
     * the second color in the middle.
     */
    public void applyGradient(GradientConfig gradientConfig, View view, int defBGColor) {
        List<String> colorList = gradientConfig.colorListGradient;

        // A gradient needs three colors, so the list must hold at least three.
        if (colorList != null && (colorList.size() > 2)) {
            final int color1 = Color.parseColor(colorList.get(0));
            final int color2 = Color.parseColor(colorList.get(1));
            final int color3 = Color.parseColor(colorList.get(2));

            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    LinearGradient lg;

                    if (Helper.isNonEmpty(gradientConfig.typeGradient)) {

                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal")) {
                            lg = new LinearGradient(0, 0, view.getWidth(),
                                    view.getHeight(), new int[]{
                                    color1, color2, color3},
                                    new float[]{
                                            0, 0.5f, 1}, Shader.TileMode.REPEAT);

                        } else {
                            if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                                lg = new LinearGradient(0, 0, 0,
                                        view.getHeight(), new int[]{
                                        color1, color2, color3},
                                        new float[]{
                                                0, 0.5f, 1}, Shader.TileMode.REPEAT);

                            } else {
                                lg = new LinearGradient(0, 0, view.getWidth(),
                                        0, new int[]{
                                        color1, color2, color3},
                                        new float[]{
                                                0, 0.5f, 1}, Shader.TileMode.REPEAT);
                            }
                        }
                    } else {
                        lg = new LinearGradient(0, 0, view.getWidth(), 0,
                                new int[]{color1, color2,
                                        color3},
                                new float[]{0, 0.5f, 1},
                                Shader.TileMode.REPEAT);
                    }
                    return lg;
                }
            };

            PaintDrawable p = new PaintDrawable();
            p.setShape(new RectShape());
            p.setShaderFactory(sf);

            view.setBackground(p);

        } else {
            // With fewer than three colors, the plain header color is used instead.
            view.setBackgroundColor(defBGColor);
        }
    }


    /**
     * Only records the flag.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Builds the adapter and starts the load that the section's settings call for. The order
     * matters: models must exist before the adapter takes them, loadHiddenPosts needs the adapter,
     * bindViews must precede any bindHeader call, and prefs must be set before loadPreferences or
     * applyFilteredStories reads it.
     */
    void loadSection(Activity activity, Category currentCategory) {

        Category category = currentCategory;
        AppLog.info("inload", " currentCategory Name- " + category.Name);
        initModels();

        // The adapter receives this section's models list and the categories list; a category tap
        // is handed to the activity, which must be a MainActivityNewDesign.
        adapter = new MainFeedAdapter(models, isLoading, categories, activity, true, null) {

            @Override
            public void onStoryClick(NewsStory model) {
            }

            @Override
            public void onCategoryClick(Category category) {
                ((MainActivityNewDesign) activity).openCategory(category, false, 0);
            }

            @Override
            public void setLoadingState(boolean state) {
                isRefreshing = state;
            }
        };
        adapter.setSourceContainer(inflatedLayout);
        adapter.setSectionConfig(sectionConfig);

        WindowManager wm = activity.getWindowManager();

        adapter.setWindowManager(wm);

        loadHiddenPosts(activity);

        itemsRecyclerView.setAdapter(adapter);
        pageNumber = 1;

        adapter.setSectionIndex(1);
        bindViews(sectionView);

        prefs = RwPref.getInstance(activity, "AppConfig");
        if (!usePreferences) {
            // Trending sections, matched by designType or type, use the popular-news URL; all
            // others use the category URL.
            if ((category.designType.equalsIgnoreCase("trending_section")
                    || category.type.equalsIgnoreCase("trending_section"))) {

                if (isPaginated) {
                    fetchPopularNews(activity, true);
                } else {
                    // Without pagination, the cached list for this section is shown directly, so
                    // cachedPages must already hold an entry at sectionIndex.
                    ArrayList<NewsStory> story = (ArrayList<NewsStory>) cachedPages.get(sectionIndex);
                    models.clear();
                    DataModel dModel = new DataModel(category, story, category.designType, null);
                    models.add(dModel);
                    renderPage(models, story, activity);
                }
            } else {
                if (isPaginated) {
                    fetchPopularNews(activity, false);
                } else {
                    ArrayList<NewsStory> story = (ArrayList<NewsStory>) cachedPages.get(sectionIndex);
                    models.clear();
                    DataModel dModel = new DataModel(category, story, category.designType, null);
                    models.add(dModel);
                    renderPage(models, story, activity);
                }
            }
        } else {

            // Preference-driven sections load their filter inputs first, so the first result can
            // be filtered.
            loadPreferences();

            if (isPaginated) {
                fetchCategoryPage();
            } else {
                ArrayList<NewsStory> story = ((ArrayList<NewsStory>) cachedPages.get(sectionIndex));
                models.clear();
                DataModel dModel = new DataModel(category, story, category.designType, null);
                models.add(dModel);
                // The cached stories go through the same filter as fetched ones; since nextPage is
                // still 1 here, nothing is prepended.
                applyFilteredStories(models, story, activity);
            }
        }

    }

    /**
     * Called with the section's category when the view-all text, view-all button or read-more
     * button is tapped.
     */
    public abstract void openCategory(Category category);
}
