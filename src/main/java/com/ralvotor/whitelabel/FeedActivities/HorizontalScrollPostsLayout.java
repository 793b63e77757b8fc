/*
 * Shows one category's stories as a horizontal card row, with an optional styled header, inside
 * this LinearLayout. setup stores the section, host activity, category and shared cache, then puts
 * up a loading placeholder. It gets stories either from PostFetcher or from the cache entry for
 * cacheKey. applyPosts slices and copies the stories, then showPosts builds a RecyclerView with a
 * NewsFeedAdapter and header, or showEmptyMessage replaces the row with a notice. setAllReadIds
 * must be called before setup, because the cache path builds the adapter during setup.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.GradientConfig;
import com.ralvotor.whitelabel.entity.designConfigs.HeaderConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.newsforme.NewsForMeActivity;
import com.ralvotor.whitelabel.other.helper.Helper;

import app.feed.PostFetcher;

import logging.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;

public class HorizontalScrollPostsLayout extends LinearLayout {

    /**
     * Stories shown in the row; applyPosts replaces this with a new list each time and getPosts
     * hands it out.
     */
    private ArrayList posts;
    public Context context;
    View underline ;
    private NewsFeedAdapter postsAdapter;
   
    private CardConfig cardConfig;
    private  Queue nativeAds;
    /**
     * Starts empty so the adapter always gets a list, even when setAllReadIds is never called.
     */
    private ArrayList readStoryIds = new ArrayList();

    private SectionConfig sectionConfig;
    private Category category;

    /**
     * Map shared with the caller from setup, keyed by cacheKey. applyPosts writes a non-empty
     * story list into it, and setup reads it when not paginated.
     */
    private HashMap postsCache;
    private int cacheKey;
    private boolean paginated;



    TextView sectionName;
    Button viewAllButton;
    TextView viewAllText, noDataText;
    ImageView verticalIcon;
    RelativeLayout sectionHeader, noInternetLayout;

    private boolean cacheEnabled;
    /**
     * Full fetched list before slicing; showPosts gives it to the adapter as the filtered stories.
     */
    private ArrayList storiesToPass;

    /**
     * Nested scrolling is turned off so this layout takes no part in nested scrolling with its
     * parent.
     */
    public HorizontalScrollPostsLayout(Context context,
                                       AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
        this.context = context;
    }

    /**
     * Requests page 1 with 20 items for the category. Success leads to applyPosts, failure to
     * showEmptyMessage, and loading-state updates are ignored.
     */
    private void getDataFromApi() {

        PostFetcher.getInstance(context).fetchStories(
                category, PostFetcher.getInstance(context).buildUrl(category.categoryId, 1, 20),
                new PostFetcher.StoriesCallback() {
                    @Override
                    public void onStories(ArrayList dataModels, int categoryId, boolean fromCache) {
                        // Only the first data model is read, so the callback relies on the list
                        // holding at least one.
                        DataModel dataModel = (DataModel) dataModels.get(0);
                        ArrayList<NewsStory> fetchedPosts = dataModel.getNewStories();
                        applyPosts(fetchedPosts);
                    }
                }, new PostFetcher.ErrorCallback() {
                    @Override
                    public void onError() {
                        showEmptyMessage();
                    }
                },
                true,
                0,
                new PostFetcher.LoadingListener() {
                    @Override
                    public void setLoading(boolean loadingStatus) {
                    }
                },
                cacheEnabled,
                1,
                false
        );
    }

    /**
     * Looks up header views in the freshly inflated row and hides the header and no-internet
     * layout. This must run before loadHeader2, which uses these fields.
     */
    private void bindHeaderViews(View view) {
        sectionName = (TextView) view.findViewById(R.id.sectionName);

        viewAllButton = (Button) view.findViewById(R.id.viewAllButton);

        viewAllText = (TextView) view.findViewById(R.id.viewAll_tv);
        noDataText = (TextView) view.findViewById(R.id.noData_tv);
        sectionHeader = (RelativeLayout) view.findViewById(R.id.sectionHeader);
        sectionHeader.setVisibility(GONE);
        noInternetLayout = (RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        underline = (View) view.findViewById(R.id.underLineVW);
        verticalIcon = (ImageView) view.findViewById(R.id.verticalIcon);
    }

    /**
     * The cast needs a MainActivityNewDesign host; loadHeader2 attaches this handler only after
     * checking that type.
     */
    private void onMainButtonClick(Category category, View view) {
        ((MainActivityNewDesign) hostActivity).openCategory(category, false, 0);
    }

    private void onMainTextClick(Category category, View view) {
        ((MainActivityNewDesign) hostActivity).openCategory(category, false, 0);
    }

    /**
     * The cast needs a NewsForMeActivity host; loadHeader2 attaches this handler only after
     * checking that type.
     */
    private void onFeedButtonClick(Category category, View view) {
        ((NewsForMeActivity) hostActivity).onCategorySelected(category, false, 0);
    }

    private void onFeedTextClick(Category category, View view) {
        ((NewsForMeActivity) hostActivity).onCategorySelected(category, false, 0);
    }

        /**
         * Keeps the unsliced list for the adapter, then slices it to
         * baseIndex..baseIndex+postCount, clamped to the list size. Example: baseIndex 5,
         * postCount 10 and 12 fetched give lastIndex 15, clamped to 12, so stories 5 to 11 (7
         * posts) are kept.
         */
        private void applyPosts(ArrayList fetchedPosts) {

        setToBePassStories(fetchedPosts);

        int firstIndex = category.baseIndex;

        int lastIndex = firstIndex + category.postCount;
        AppLog.info("category_detail", "baseIndex- " + firstIndex + "lastIndex- " + lastIndex);
        if (lastIndex > fetchedPosts.size()) {
            lastIndex = fetchedPosts.size();
        }

        // This slice runs only on the API path. If baseIndex is past the end, subList throws, the
        // exception is printed, and no posts are kept.
        try {
            if (paginated) {
                fetchedPosts = new ArrayList(fetchedPosts.subList(firstIndex, lastIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
            fetchedPosts = new ArrayList();
        }

        // Shallow copy: the list object is new, but the story objects are shared with
        // fetchedPosts.
        posts = (ArrayList) fetchedPosts.clone();

        if (posts.size() > 0) {
            // Only non-empty results are cached, so an empty fetch leaves any earlier entry for
            // cacheKey in place.
            if (postsCache != null)
                postsCache.put(cacheKey, posts);

            showPosts();

        } else {
            showEmptyMessage();
        }
    }
    /**
     * Set in setup. Its runtime type picks the view-all click handlers in loadHeader2, and
     * showPosts passes it to the adapter.
     */
    Activity hostActivity;

    /**
     * Styles the header only when the config exists and its status is true; otherwise the header
     * is hidden and its texts are cleared. Color.parseColor throws IllegalArgumentException on a
     * malformed color string, which would stop header setup partway.
     */
    private void loadHeader2(final Category category, HeaderConfig headerConfig) {
        AppLog.debug("LOG_TAG", "HorizontalScrollPostsLayout loadHeader()");

        if (headerConfig != null && headerConfig.status) {
            noInternetLayout.setVisibility(GONE);
            noDataText.setVisibility(GONE);
            sectionHeader.setVisibility(VISIBLE);
            sectionName.setText(category.Name);
            sectionName.setTextSize(headerConfig.headerFontSizeMobile);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sectionHeader.getLayoutParams();
            if (headerConfig.verticalIcon.isStatus() && headerConfig.verticalIcon.getIcon() != null
                    && !headerConfig.verticalIcon.getIcon().isEmpty() ) {
                verticalIcon.setVisibility(VISIBLE);
                // mutate gives this view its own drawable state, so recoloring does not change
                // other views that share the background. The cast needs the background to be a
                // GradientDrawable.
                GradientDrawable drawable = (GradientDrawable) verticalIcon.getBackground().mutate();
                drawable.setColor(Color.parseColor(headerConfig.verticalIcon.getIcon()));
                verticalIcon.setBackground(drawable);
            }
            // Height is the larger of the view's minimum height and the configured height,
            // truncated to int. Example: minimum 40 and config 56.7 give 56.
            int dp = sectionHeader.getMinimumHeight();
            if ((int) headerConfig.headerHeightMobile > dp) {
                dp = (int) headerConfig.headerHeightMobile;
            }
            layoutParams.height = dp;
            // setMargins takes left, top, right, bottom, so the margin array is read in that order
            // and needs at least four entries.
            layoutParams.setMargins((int) headerConfig.margin[0], (int) headerConfig.margin[1], (int) headerConfig.margin[2], (int) headerConfig.margin[3]);

            // In both branches the button stays hidden. When view-all is on, the text view carries
            // the link; otherwise the button gets text and size but remains gone.
            if (headerConfig.viewAllConfig.status) {
                viewAllText.setVisibility(VISIBLE);
                viewAllText.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setVisibility(GONE);
                viewAllText.setText(headerConfig.viewAllConfig.text);
            } else {
                viewAllText.setVisibility(GONE);
                viewAllButton.setVisibility(GONE);
                viewAllButton.setTextSize(headerConfig.viewAllConfig.fontSizeMobile);
                viewAllButton.setText(headerConfig.viewAllConfig.text);
            }
            sectionName.setTextColor(Color.parseColor(headerConfig.headerFontColor));

            if (headerConfig.gradientConfig != null && headerConfig.gradientConfig.gradientStatus) {
                int bgColor = Color.parseColor(headerConfig.headerBGColor);
                applyGradientBackground(headerConfig.gradientConfig, sectionHeader, bgColor);
            } else {
                sectionHeader.setBackgroundColor(Color.parseColor(headerConfig.headerBGColor));
            }

            if (headerConfig.getUnderLineConfig().isStatus()) {
                underline.setVisibility(VISIBLE);
                underline.setBackgroundColor(Color.parseColor(headerConfig.getUnderLineConfig().getUnderLineColor()));
            } else {
                underline.setVisibility(GONE);
            }
            // If the host is neither activity type, no click listeners are set and view-all does
            // nothing.
            if (hostActivity instanceof MainActivityNewDesign) {
                viewAllButton.setOnClickListener(view -> onMainButtonClick(category, view));
                viewAllText.setOnClickListener(view -> onMainTextClick(category, view));
            }
            if (hostActivity instanceof NewsForMeActivity) {
                viewAllButton.setOnClickListener(view -> onFeedButtonClick(category, view));
                viewAllText.setOnClickListener(view -> onFeedTextClick(category, view));
            }
            viewAllButton.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
            viewAllText.setTextColor(Color.parseColor(headerConfig.viewAllConfig.color));
        } else {
            sectionHeader.setVisibility(GONE);
            sectionName.setText("");
            viewAllButton.setText("");
            viewAllButton.setVisibility(GONE);
        }
    }

    /**
     * Clears the loading placeholder, then inflates the row without attaching it, configures it
     * and adds it last. Height rule: when imageRatio is set and the card is not a banner type, the
     * row wraps its content; otherwise it uses max(minHeight, cardConfig.height), so a banner with
     * height 180.9 and minimum 120 gets 180.
     */
    private void showPosts() {
        clearViews();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View postsAdapterView = inflater.inflate(R.layout.horizontal_scroll_post_layout, this, false);
        RecyclerView postsRecyclerView = (RecyclerView) postsAdapterView.findViewById(R.id.horizontalPostRV);
        postsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        postsAdapter = new NewsFeedAdapter(context, posts, cardConfig, category);
        postsRecyclerView.setAdapter(postsAdapter);
        postsAdapter.activity = hostActivity;
        // The adapter keeps references to these lists, so later calls to setAllReadIds do not
        // reach an adapter that already exists.
        postsAdapter.setExtraStories(readStoryIds);
        postsAdapter.setFilteredStories(storiesToPass);
        int height = postsRecyclerView.getMinimumHeight();

        if (Helper.isNonEmpty(cardConfig.imageRatio) && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("banner") && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("leftImageBanner") && !cardConfig.cardTypeForiPhone.equalsIgnoreCase("rightImageBanner")) {
            height = LayoutParams.WRAP_CONTENT;

        } else {
            if ((int) cardConfig.height > height) {
                height = (int) cardConfig.height;
            }

        }
        postsRecyclerView.getLayoutParams().height = height;
        postsRecyclerView.requestLayout();
        bindHeaderViews(postsAdapterView);
        // Without a section config, the header stays hidden as bindHeaderViews left it.
        if (sectionConfig != null) {
            loadHeader2(category, sectionConfig.headerConfig);
        }
        addView(postsAdapterView);
    }

    /**
     * Replaces all content with a box as wide as the screen, holding a grey text 60 pixels tall.
     * The text depends on whether the network is available when this runs.
     */
    public void showEmptyMessage() {
        clearViews();
        RelativeLayout layout = new RelativeLayout(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        layout.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.parseColor("#cccccc"));
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 60);
        textView.setGravity(Gravity.CENTER);
        boolean isConnected = Helper.isNetworkAvailable(context);
        if (isConnected) {
            textView.setText("No posts found.");
        } else {
            textView.setText("No Internet Connection");
        }
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(relParams);

        layout.addView(textView);
        addView(layout);
    }

    /**
     * Adds the spinner without clearing first; setup clears before calling it, and showPosts or
     * showEmptyMessage remove it through clearViews.
     */
    public void showLoading() {
        RelativeLayout layout = new RelativeLayout(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        layout.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, LayoutParams.MATCH_PARENT));

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);

        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 60);
        relParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(relParams);

        layout.addView(progressBar);
        addView(layout);
    }

    public ArrayList<NewsStory> getPosts() {
        return posts;
    }

    /**
     * Returns whatever queue setmNativeAds last stored, or null if it was never set.
     */
    public Queue<NativeAd> getmNativeAds() {
        return nativeAds;
    }


    
    /**
     * Needs at least three colours for the gradient. Otherwise the view falls back to the flat
     * color2.
     */
    public void applyGradientBackground(GradientConfig gradientConfig, View view, int color2) {

        // Only the first three colors are used, placed at 0, 0.5 and 1; any further colors are
        // ignored.
        if (gradientConfig.colorListGradient != null && gradientConfig.colorListGradient.size() > 2) {

            final int[] startColor = {Color.parseColor(gradientConfig.colorListGradient.get(0)), Color.parseColor(gradientConfig.colorListGradient.get(1)),
                    Color.parseColor(gradientConfig.colorListGradient.get(2)),};
            // The shader is built when the drawable is resized and uses the view's current width
            // and height. "diagonal" runs top-left to bottom-right and "vertical" runs top to
            // bottom. Any other value, or an empty one, runs left to right.
            ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(int width, int height) {
                    LinearGradient lg2 = null;
                    if (Helper.isNonEmpty(gradientConfig.typeGradient)) {
                        if (gradientConfig.typeGradient.equalsIgnoreCase("diagonal"))
                            lg2 = new LinearGradient(0, 0, view.getWidth(), view.getHeight(),
                                    startColor,
                                    new float[]{0, 0.5f, 1},
                                    Shader.TileMode.REPEAT);
                        else if (gradientConfig.typeGradient.equalsIgnoreCase("vertical")) {
                            lg2 = new LinearGradient(0, 0, 0, view.getHeight(), startColor, new float[]{0, 0.5f, 1},
                                    Shader.TileMode.REPEAT);
                        } else
                            lg2 = new LinearGradient(0, 0, view.getWidth(), 0, startColor, new float[]{0, 0.5f, 1},
                                    Shader.TileMode.REPEAT);
                    } else {
                        lg2 = new LinearGradient(0, 0, view.getWidth(), 0, startColor, new float[]{0, 0.5f, 1},
                                Shader.TileMode.REPEAT);

                    }
                    return lg2;
                }
            };

            // PaintDrawable with a RectShape applies the shader over the whole rectangular
            // background.
            PaintDrawable p = new PaintDrawable();
            p.setShape(new RectShape());
            p.setShaderFactory(sf);
            view.setBackground(p);

        } else {
            view.setBackgroundColor(color2);
        }

    }


    /**
     * Order matters: config fields are stored before loading, because applyPosts and showPosts
     * read them. On the cache path, applyPosts runs in this call and replaces the placeholder at
     * once; on the API path, the callback replaces it later.
     */
    public void setup(SectionConfig sectionConfig, Activity hostActivity, Category category, HashMap postsCache, int cacheKey, boolean paginated, boolean cacheEnabled) {
        this.sectionConfig = sectionConfig;
        this.hostActivity = hostActivity;
        this.category = category;
        this.postsCache = postsCache;
        this.cacheKey = cacheKey;
        this.cacheEnabled = cacheEnabled;
        this.paginated = paginated;

        // The section must be non-null here, since its card config is read directly.
        cardConfig = sectionConfig.otherCardConfig;


        removeAllViews();
        // Set loading place holder
        showLoading();

        if (Helper.isNonEmpty(this.category.bgColor)) {
            setBackgroundColor(Color.parseColor(this.category.bgColor));
        } else {
            // Color.alpha(0) gives 0, and color 0 is fully transparent, so the parent shows
            // through.
            setBackgroundColor(Color.alpha(0));
        }

        // paginated = true means data need to be fetched from API,
        // false means the data should be loaded from cache.
        if (paginated) {
            getDataFromApi();
        } else {
            // The cache must already hold a list under cacheKey, because applyPosts calls size on
            // it.
            applyPosts((ArrayList) this.postsCache.get(this.cacheKey));
        }
    }

    public void clearViews() {
        removeAllViews();
    }

    /**
     * Takes effect only for adapters built after this call, because showPosts reads the field when
     * it creates the adapter.
     */
    public void setAllReadIds(ArrayList<String> readStoryIds) {
        this.readStoryIds = readStoryIds;
    }

    /**
     * applyPosts calls this with the unsliced list, so each load overwrites it.
     */
    public void setToBePassStories(ArrayList<NewsStory> newsStories) {
        storiesToPass =newsStories;
    }

    public void setmNativeAds(Queue<NativeAd> mNativeAds) {
        nativeAds = mNativeAds;
    }
}
