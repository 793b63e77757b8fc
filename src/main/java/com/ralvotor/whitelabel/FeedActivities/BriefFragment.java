/*
 * Displays one category's stories as full-screen brief cards in one of three pagers, chosen by the
 * card config's overlay value (0 for the view pager, 1 for the vertical pager, anything else for
 * the flip view). newInstance stores the category and config, and onCreateView then builds the
 * views, wires the chosen pager and requests the first page from PostFetcher. The fetch callback
 * merges stories into the first DataModel, interleaves ad placeholder stories and refreshes the
 * adapter. Scrolling near the end bumps page and fetches more, and a failed fetch rolls page back.
 * dataModels, page, adCount and adStartIndex are shared across these callbacks, so they must stay
 * consistent.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.eightpmprimetime.R;
import com.ralvotor.whitelabel.entity.AppAdsConfig;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.DataModel;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.CardConfig;
import com.ralvotor.whitelabel.entity.designConfigs.OtherConfigModel;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.other.flipViewPager.FlipView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.utilities.CustomVerticalViewPager;
import com.ralvotor.whitelabel.other.utilities.PageTransformer;
import com.ralvotor.whitelabel.other.utilities.ShareImageIntent;

import app.feed.PostFetcher;
import app.feed2.FlipPagerAdapter;
import app.feed2.PagerFeedAdapter;
import logging.AppLog;

import java.util.ArrayList;

/**
 * Receives fetch loading callbacks from PostFetcher and card actions (tap, save, detail, comments)
 * from FlipPagerAdapter.
 */
public class BriefFragment extends Fragment implements PostFetcher.LoadingListener, FlipPagerAdapter.FeedActionListener {
    private FragmentActivity activity;
    public Category category;
    private CustomVerticalViewPager verticalPager;
    private OtherConfigModel config;
    private PagerFeedAdapter storyAdapter;
    private CustomVerticalViewPager viewPager;
    private LinearLayout loadFreshLayout;
    private FlipPagerAdapter flipAdapter;
    private FlipView flipView;
    private AppAdsConfig appAdsConfig;
    private boolean nativeAdsEnabled;
    private int nativeAdsCount;
    private ArrayList categories;
    private RelativeLayout noInternetLayout;
    private ProgressBar progressBar;
    private TextView noStoryText;
    /**
     * Page number most recently requested; incremented by the pagination listeners and decremented
     * again in onError.
     */
    private int page = 1;
    private TextView errorText;
    private CardConfig cardConfig;
    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Fixed multiplier in the ad spacing formula; nothing in the fragment changes it.
     */
    private int adRound = 1;
    /**
     * List index of the most recently inserted ad placeholder, or 0 before any ad; reset on a
     * fresh first page.
     */
    private int adCount = 0;
    /**
     * Holds only this fragment's category; it is rebuilt in onCreateView and handed to PostFetcher
     * as the list of categories to fetch.
     */
    ArrayList categoryList = new ArrayList<>();
    ArrayList<DataModel> dataModels;
    /**
     * Index from which the ad insertion loops start scanning, so a later page does not re-space
     * ads already placed.
     */
    private int adStartIndex = 0;
    private View rootView;
    private Handler handler;
    private LinearLayout saveLayout;
    /**
     * The story and layout from the last save action are kept so onRequestPermissionsResult can
     * finish the save after the user grants permission.
     */
    private NewsStory selectedStory;
    private String saveMsg;
    /**
     * Cast to MainActivityNewDesign by the toolbar methods to reach its action bar.
     */
    private Activity hostActivity;


    /**
     * With reload set, the adapter is rebuilt from scratch; otherwise the existing adapter is told
     * the list at the given position changed.
     */
    private void updateAdapter(boolean reload, int position) {
        if (reload) {
            setupAdapter();
        } else {
            // Flip adapter is given the story list again; the pager adapters are only notified.
            if (cardConfig.overlay == 2) {
                flipAdapter.updateStories(dataModels.get(position).newStories);
            } else {
                storyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends incoming stories to the model at the given position, skipping any whose postId or
     * guid already matches. For example, existing [a, b] merged with [b, c] yields [a, b, c]. Each
     * incoming story is compared against every existing one.
     */
    private void mergeStories(ArrayList<NewsStory> newStories, int position) {
        if (newStories != null && newStories.size() > 0) {
            if (dataModels.get(position).getNewStories().size() > 0) {
                for (NewsStory nextStory : newStories) {
                    boolean found = false;
                    for (int i = 0; i < dataModels.get(position).getNewStories().size(); i++) {
                        NewsStory story = dataModels.get(position).getNewStories().get(i);
                        if (story != null) {
                            // Matching ignores case, and a story counts as a duplicate if either
                            // identifier matches; a null identifier on the existing story skips
                            // that check.
                            if ((story.postId != null && story.postId.equalsIgnoreCase(nextStory.postId)) || (story.guid != null && story.guid.equalsIgnoreCase(nextStory.guid))) {
                                found = true;
                            }
                        }
                    }
                    if (!found) {
                        dataModels.get(position).getNewStories().add(nextStory);
                    }
                }
            } else {
                // Nothing to compare against yet, so everything is added without duplicate checks.
                dataModels.get(position).getNewStories().addAll(newStories);
            }
        } else {
            dataModels.get(position).getNewStories().addAll(newStories);
        }

    }


    /**
     * Looks up all views, applies card colors, seeds an empty model and adapter, and then reads ad
     * settings. cardConfig is assigned here, so it must run before the pager setup in
     * onCreateView.
     */
    private void initViews(View view) {
        verticalPager = (CustomVerticalViewPager) view.findViewById(R.id.vPager);
        viewPager = (CustomVerticalViewPager) view.findViewById(R.id.viewPager);
        noStoryText = (TextView) view.findViewById(R.id.tvNoStory);
        String bcg_color = "#99000000";
        try {
            SectionConfig sectionConfig = config.otherCategoryConfigDesign;

            // A featured card config takes precedence over the general one for this section.
            if (sectionConfig.featuredCardConfig != null) {
                cardConfig = sectionConfig.featuredCardConfig;
            } else {
                cardConfig = sectionConfig.otherCardConfig;
            }

            bcg_color = cardConfig.cardBgColor;
            noStoryText.setTextColor(Color.parseColor(cardConfig.titleFontColor));
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Uses the card background if config parsing succeeded, otherwise the fallback color.
        verticalPager.setBackgroundColor(Color.parseColor(bcg_color));
        viewPager.setBackgroundColor(Color.parseColor(bcg_color));
        loadFreshLayout = (LinearLayout) view.findViewById(R.id.ll_load_fresh);
        progressBar = (ProgressBar) view.findViewById(R.id.pb);
        flipView = (FlipView) view.findViewById(R.id.flip_view);
        noInternetLayout = (RelativeLayout) view.findViewById(R.id.no_internet_goto_saved_article);
        noInternetLayout.setVisibility(View.GONE);
        errorText = (TextView) view.findViewById(R.id.errorTV);
        // Seeding a model first gives setupAdapter a non-empty dataModels, which its guard
        // requires.
        buildDataModels();
        setupAdapter();
        try {
            // A failure here leaves nativeAdsEnabled false and nativeAdsCount 0, which makes
            // insertNativeAds do nothing.
            appAdsConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig;
            nativeAdsEnabled = appAdsConfig.feedsAdsConfig.nativeAdsEnabled;
            if (appAdsConfig.feedsAdsConfig.briefNativeAdConfig != null) {
                nativeAdsCount = appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getNativeAdsCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Creates one empty DataModel per category in categoryList (here at most one), so adapters
     * have a list to bind before the first fetch returns.
     */
    private void buildDataModels() {
        dataModels = new ArrayList<>();
        int total_categories = categoryList.size();
        for (int pos = 0; pos < total_categories; pos++) {
            DataModel dataModel = new DataModel((Category) categoryList.get(pos), new ArrayList<NewsStory>(), ((Category) categoryList.get(pos)).designType, null);

            dataModels.add(dataModel);
        }

    }




    /**
     * Runs only when the brief ad config is enabled with a positive count and either has a banner
     * URL or has type "banner". A banner URL produces "briefAds" placeholders; otherwise
     * "bannerAds" placeholders are used.
     */
    private void insertBriefAds(int position) {
        if (appAdsConfig.feedsAdsConfig != null && appAdsConfig.feedsAdsConfig.briefNativeAdConfig != null && appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getNativeAdsEnabled()
                && appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getNativeAdsCount() > 0 && (!TextUtils.isEmpty(appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getBannerUrl())
                || appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getType().equalsIgnoreCase("banner"))) {
            ArrayList newsStories = dataModels.get(position).getNewStories();
            int total = 0;
            // Bound is the live list size, so placeholders added in this loop extend it. It uses
            // the same counters and spacing as insertNativeAds.
            for (int i = adStartIndex; i < newsStories.size(); i++) {
                total = adCount + (adRound * nativeAdsCount);
                if (adCount > 0) {
                    total++;
                }
                if (total < dataModels.get(position).getNewStories().size()) {
                    adCount = total;
                    NewsStory adStory = new NewsStory(activity);
                    if (!TextUtils.isEmpty(appAdsConfig.feedsAdsConfig.briefNativeAdConfig.getBannerUrl())) {
                        adStory.postType = "briefAds";
                    } else {
                        adStory.postType = "bannerAds";
                    }
                    // Placeholder stories carry only a postType, which the adapters use to render
                    // an ad instead of a story.
                    newsStories.add(adCount, adStory);
                    continue;
                }
                // The next ad slot falls past the end, so the list is wrapped in a fresh model and
                // adStartIndex moves to the current size, ready for the next page.
                dataModels.clear();
                DataModel dataModel = new DataModel(category, newsStories, category.designType, null);
                dataModels.add(position, dataModel);
                adStartIndex = newsStories.size();
                break;
            }
            dataModels.get(position).newStories = newsStories;
            // Unlike insertNativeAds, this method refreshes the adapter itself after inserting.
            if (cardConfig.overlay == 2) {
                flipAdapter.updateStories(dataModels.get(position).newStories);
            } else {
                storyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inserts "nativeAds" placeholders every nativeAdsCount stories. Example with count 5 and 12
     * stories from a fresh start: the first pass puts an ad at index 5 (size 13); the next
     * computes 5+5+1=11 and puts one at index 11 (size 14); the next computes 17, which is not
     * below 14, so the loop stops with adStartIndex 14. That leaves five stories between ads.
     */
    private void insertNativeAds(int position) {
        if (nativeAdsEnabled && nativeAdsCount > 0) {
            ArrayList<NewsStory> newsStories = dataModels.get(position).getNewStories();
            int size = newsStories.size();
            int total = 0;
            // Bound is the size captured before inserting, unlike insertBriefAds.
            for (int i = adStartIndex; i < size; i++) {
                total = adCount + (adRound * nativeAdsCount);
                if (adCount > 0) {
                    total++;
                }
                if (total < dataModels.get(position).getNewStories().size()) {
                    adCount = total;
                    NewsStory adStory = new NewsStory(activity);
                    adStory.postType = "nativeAds";
                    newsStories.add(adCount, adStory);
                    continue;
                }
                dataModels.clear();
                DataModel dataModel = new DataModel(category, newsStories, category.designType, null);
                dataModels.add(position, dataModel);
                adStartIndex = newsStories.size();
                break;
            }
            dataModels.get(position).newStories = newsStories;
        }
    }


    /**
     * Handles a card tap when the toolbar-hiding feature is on.
     */
    private void onItemTapped(int position) {
        toggleToolbar();
    }

    /**
     * Always opens detail over the first model's stories, since this fragment shows a single
     * category.
     */
    private void openStoryDetail(int position) {
        Helper.openStoryDetail(activity, dataModels.get(0).getNewStories(), position, 2, category, 1, "Brief News");
    }

    /**
     * Passes reload through to updateAdapter. Passing 1 as page forces a first-page fetch and the
     * reset logic below; any other value fetches this.page.
     */
    private void loadStories(boolean reload, int page) {
        int mPage = this.page;
        if (page == 1) {
            mPage = page;
        }
        noStoryText.setVisibility(View.GONE);
        // Both callbacks run later, after the fetch, so they touch views and fields that may have
        // changed since the request was made.
        PostFetcher.getInstance(activity).fetchAllCategories(reload, mPage, categoryList, new PostFetcher.StoriesCallback() {
            @Override
            public void onStories(final ArrayList<Object> storiesList, final int position, boolean clearDummy) {
                final ArrayList<DataModel> newStories = (ArrayList) storiesList;
                progressBar.setVisibility(View.GONE);
                setLoading2(false);
                if (noInternetLayout != null) {
                    noInternetLayout.setVisibility(View.GONE);
                }
                // page here is the parameter captured by this call, not the field, so only
                // explicit first-page requests reach this branch.
                if (page == 1) {
                    if (dataModels.size() > 0 && dataModels.get(0).getNewStories().size() > 0 && newStories != null && newStories.size() > 0) {
                        if (newStories.get(0).getNewStories().size() > 0) {
                            // If the newest story is unchanged, the refresh is dropped and the
                            // current list, ads and position are kept.
                            if (dataModels.get(0).getNewStories().get(0).guid.equalsIgnoreCase(newStories.get(0).getNewStories().get(0).guid)) {
                                return;
                            }
                        }
                    }
                    // A new first page replaces everything and restarts ad spacing from the top.
                    dataModels.clear();
                    adCount = 0;
                    adStartIndex = 0;
                    BriefFragment.this.page = 1;
                }

                // clearDummy asks for the placeholder stories at this position to be removed
                // before real ones are merged.
                if (clearDummy && dataModels.size() > position) {
                    dataModels.get(position).getNewStories().clear();
                }
                // After a reset the slot is missing, so the fetched model is inserted as a whole;
                // otherwise its stories are merged.
                if (dataModels.size() > position && dataModels.get(position) != null) {
                    mergeStories(newStories.get(0).getNewStories(), position);
                } else {
                    dataModels.add(position, newStories.get(0));
                }
                // Native ads go in first, then brief ads, both advancing the same adCount and
                // adStartIndex. Each runs in its own try so one failing does not block the other.
                try {
                    insertNativeAds(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    insertBriefAds(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After a first-page reset the first model is a new object, so reload rebuilds the
                // adapter against its story list.
                updateAdapter(reload, position);
            }
        }, new PostFetcher.ErrorCallback() {

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
                setLoading2(false);
                // The full error screen appears only when no model exists; an existing but empty
                // model shows the lighter no-story text instead.
                if (dataModels == null || dataModels.size() < 1 || dataModels.get(0) == null) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    errorText.setText(activity.getResources().getString(R.string.no_data_found));
                }
                if (dataModels != null && dataModels.size() > 0 && dataModels.get(0).getNewStories().size() == 0) {
                    noStoryText.setVisibility(View.VISIBLE);
                }
                // Undoes the increment made by the pagination listener so the same page is
                // requested next time, never going below 1.
                if (BriefFragment.this.page > 1) {
                    BriefFragment.this.page = BriefFragment.this.page - 1;
                } else {
                    BriefFragment.this.page = 1;
                }
                // A network check decides whether the failure is reported as lost connectivity; a
                // Toast is used when the content view cannot be found.
                if (!Helper.isNetworkAvailable(activity)) {
                    try {
                        Activity activity = getActivity();
                        View view = activity.findViewById(android.R.id.content);
                        if (view != null) {
                            Snackbar snackbar = Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, this, false, false);
    }


    /**
     * Data is set straight on fields rather than passed as arguments. When a config is given, it
     * also overwrites the category's postCount with the config's value.
     */
    public static BriefFragment newInstance(Category category, ArrayList categories, OtherConfigModel config, Activity activity) {
        BriefFragment briefFragment = new BriefFragment();
        briefFragment.category = category;
        briefFragment.categories = categories;
        briefFragment.config = config;
        briefFragment.hostActivity = activity;
        if (config != null) {
            category.postCount = config.getPostCount();
        }
        return briefFragment;
    }

    /**
     * Does nothing when detached, with no models or with no cardConfig. Otherwise it builds the
     * adapter matching the overlay mode over the first model's story list and attaches it to the
     * corresponding view. Overlay values other than 0, 1 or 2 create no adapter.
     */
    private void setupAdapter() {
        if (getActivity() != null && isAdded()) {
            if (dataModels != null && dataModels.size() > 0 && cardConfig != null) {
                noStoryText.setVisibility(View.GONE);
                if (cardConfig.overlay == 0) {
                    storyAdapter = new PagerFeedAdapter(activity, getChildFragmentManager(), dataModels.get(0).getNewStories(), config, this, category);
                    viewPager.setAdapter(storyAdapter);

                } else if (cardConfig.overlay == 1) {
                    storyAdapter = new PagerFeedAdapter(activity, getChildFragmentManager(), dataModels.get(0).getNewStories(), config, this, category);
                    verticalPager.setAdapter(storyAdapter);
                } else if (cardConfig.overlay == 2) {
                    flipAdapter = new FlipPagerAdapter(activity, getChildFragmentManager(), dataModels.get(0).getNewStories(), config, this, category);
                    flipAdapter.setFeedActionListener(this);
                    flipView.setAdapter(flipAdapter);
                }
            }
        }
    }

    /**
     * Used for every overlay value other than 0 and 1. The flip listener follows the same
     * pagination rule as the two pagers.
     */
    private void setupFlipView() {
        verticalPager.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        flipView.setVisibility(View.VISIBLE);

        flipView.setOnFlipListener(new FlipView.OnFlipListener() {
            @Override
            public void onFlip(FlipView v, int position, long id) {
                AppLog.info("position of swipe- " + position);
                // Prefetch fires once the user reaches any of the last three items, and only if at
                // least 20 stories are loaded. With 25 stories, flipping to positions 22, 23 or 24
                // requests the next page.
                if (dataModels != null && dataModels.size() > 0 && dataModels.get(0) != null && dataModels.get(0).getNewStories().size() > 0 && position > 0 && position >= dataModels.get(0).getNewStories().size() - 3) {
                    if (dataModels.get(0).getNewStories().size() >= 20) {
                        page++;
                        setLoading2(true);
                        loadStories(false, 0);
                        if (flipAdapter != null) {
                            flipAdapter.updateStories(dataModels.get(0).newStories);
                        }
                    }
                }
                BriefFragment.this.hideToolbarIfNeeded();

            }
        });
    }


    /**
     * Shows the horizontal-style pager and hides the others. Its page listener drives pagination
     * and toolbar hiding.
     */
    private void setupViewPager() {
        verticalPager.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        flipView.setVisibility(View.GONE);

        // The custom transformer is applied to this pager only, not to the vertical one.
        viewPager.setPageTransformer(true, new PageTransformer());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppLog.info("position of swipe- " + position);

                if (dataModels != null && dataModels.size() > 0 && dataModels.get(0) != null && dataModels.get(0).getNewStories().size() > 0 && position > 0 && position >= dataModels.get(0).getNewStories().size() - 3) {
                    if (dataModels.get(0).getNewStories().size() >= 20) {
                        page++;
                        setLoading2(true);
                        loadStories(false, 0);
                        if (storyAdapter != null) {
                            storyAdapter.notifyDataSetChanged();
                        }
                    }
                }
                BriefFragment.this.hideToolbarIfNeeded();
            }

        });
        // The toolbar-hiding feature takes precedence: when it is on, taps toggle the toolbar and
        // never open detail; detail opens on tap only when the feature is off and cardConfig
        // allows it.
        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isHideToolbar) {
            viewPager.setOnItemClickListener(new CustomVerticalViewPager.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    toggleToolbar();
                }
            });
        } else if (cardConfig.storyDetail) {
            viewPager.setOnItemClickListener(new CustomVerticalViewPager.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Helper.openStoryDetail(activity, dataModels.get(0).getNewStories(), position, 2, category, 1, "Brief News");

                }
            });
        }


    }

    /**
     * Mirrors setupViewPager for the vertical pager. It adds no page transformer but disables the
     * over-scroll effect.
     */
    private void setupVerticalPager() {
        flipView.setVisibility(View.GONE);
        verticalPager.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        verticalPager.setOverScrollMode(CustomVerticalViewPager.OVER_SCROLL_NEVER);
        verticalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AppLog.info("position of swipe- " + position);
                if (dataModels != null && dataModels.size() > 0 && dataModels.get(0) != null && dataModels.get(0).getNewStories().size() > 0 && position > 0 && position >= dataModels.get(0).getNewStories().size() - 3) {
                    if (dataModels.get(0).getNewStories().size() >= 20) {
                        page++;
                        setLoading2(true);
                        loadStories(false, 0);
                        if (storyAdapter != null) {
                            storyAdapter.notifyDataSetChanged();
                        }
                    }
                }
                BriefFragment.this.hideToolbarIfNeeded();
            }

        });
        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isHideToolbar) {
            verticalPager.setOnItemClickListener(position -> onItemTapped(position));
        } else if (cardConfig.storyDetail) {
            verticalPager.setOnItemClickListener(position -> openStoryDetail(position));
        }
    }

    /**
     * Shows the loading bar and forces a first-page reload, which replaces the list unless the
     * newest story is unchanged.
     */
    public void refresh() {
        setLoading2(true);
        loadStories(true, 1);
    }

    /**
     * Registers the result launcher at attach time because AndroidX requires registration before
     * the fragment is started. It is used when opening comments, and on RESULT_OK it redraws the
     * flip view.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // Redrawing can move the flip view, so the current page is saved and
                        // restored around it.
                        int currentPos = flipView.getCurrentPage();
                        flipAdapter.notifyDataSetChanged();
                        flipView.setCurrentPage(currentPos);
                    }
                });
    }

    /**
     * Order matters: activity and handler must exist before initViews and the toolbar code,
     * initViews sets cardConfig before the pager setup reads it, and the first fetch comes last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.brief_layout, container, false);
        activity = getActivity();
        handler = new Handler();
        // The view can be created more than once, so the single-category list is cleared to avoid
        // duplicates.
        categoryList.clear();
        if (category != null) {
            categoryList.add(category);
        }

        initViews(rootView);
        // A missing cardConfig throws here and is caught, leaving no pager wired for events.
        try {
            if (cardConfig.overlay == 0) {
                setupViewPager();
            } else if (cardConfig.overlay == 1) {
                setupVerticalPager();
            } else {
                setupFlipView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        page = 1;
        // Passing 0 makes loadStories use the field value 1 set just above, with reload on so the
        // adapter is rebuilt when data arrives.
        loadStories(true, 0);
        return rootView;
    }

    /**
     * Requires storyAdapter, which exists only in overlay modes 0 and 1.
     */
    public void refreshAdapter() {
        storyAdapter.setLoading(true);
        storyAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean loading) {

    }

    /**
     * Shows or hides the bottom "load fresh" bar. Failures, such as the view not being created
     * yet, are only logged.
     */
    public void setLoading2(boolean loading) {
        try {
            if (loading) {
                loadFreshLayout.setVisibility(View.VISIBLE);
            } else {
                loadFreshLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Jumps to the first card before refetching, so the user sees the top of the refreshed list.
     */
    public void reload() {
        resetToFirst();
        refresh();
    }

    /**
     * Resets all three views because only one of them is in use and any could be.
     */
    public void resetToFirst() {
        try {
            if (verticalPager != null) {
                verticalPager.setCurrentItem(0);
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(0);
            }
            if (flipView != null) {
                flipView.setCurrentPage(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delayed action posted by toggleToolbar; the cast can throw NullPointerException when there
     * is no action bar, and that is ignored.
     */
    Runnable hideToolbarRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ((MainActivityNewDesign) hostActivity).getSupportActionBar().hide();
            } catch (NullPointerException e) {
            }
        }
    };


    /**
     * Flips action bar visibility and then schedules an automatic hide after 3 seconds.
     */
    public void toggleToolbar() {
        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isHideToolbar) {
            try {
                if (((MainActivityNewDesign) hostActivity).getSupportActionBar().isShowing()) {
                    ((MainActivityNewDesign) hostActivity).getSupportActionBar().hide();
                } else {
                    ((MainActivityNewDesign) hostActivity).getSupportActionBar().show();
                }
            } catch (NullPointerException e) {
            }
            // Removing the pending hide first keeps one timer, so the 3 seconds restart from the
            // latest tap.
            handler.removeCallbacks(hideToolbarRunnable);
            handler.postDelayed(hideToolbarRunnable, 3000);
        }

    }

    /**
     * Called after every page change so a toolbar shown by a tap is hidden as soon as the user
     * swipes.
     */
    public void hideToolbarIfNeeded() {
        if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isHideToolbar) {
            try {
                ((MainActivityNewDesign) hostActivity).getSupportActionBar().hide();
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Request code 112 must match the check in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 112);
    }

    /**
     * Save actions write an image, so this permission gates ShareImageIntent.
     */
    public boolean hasStoragePermission() {
        int perm = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * tag selects the action: 1 is a tap (toolbar or detail), 2 saves the card image, 3 opens
     * detail, and 4 opens comments via the launcher registered in onAttach. position indexes the
     * first model's stories, which include ad placeholders.
     */
    @Override
    public void onItemAction(int position, int tag, LinearLayout saveLayout2) {
        if (tag == 1) {
            if (AppConfiguration.getInstance(activity).platFormConfig.featuresConfig.isHideToolbar) {
                toggleToolbar();
            } else if (cardConfig.storyDetail) {
                Helper.openStoryDetail(activity, dataModels.get(0).getNewStories(), position, 2, category, 1, "Brief News");
            }
        } else if (tag == 2) {
            // Stored before the permission request so the grant callback can reuse them.
            saveLayout = saveLayout2;
            selectedStory = dataModels.get(0).getNewStories().get(position);
            // An empty configured message leaves saveMsg at its previous value, which may be null.
            if (!TextUtils.isEmpty(cardConfig.saveMsg)) {
                saveMsg = cardConfig.saveMsg;
            }
            if (hasStoragePermission()) {
                new ShareImageIntent(activity, selectedStory, saveLayout2, "", true, saveMsg);
            } else {
                requestStoragePermission();
            }
        } else if (tag == 3) {
            Helper.openStoryDetail(activity, dataModels.get(0).getNewStories(), position, 2, category, 1, "Brief News");
        } else if (tag == 4) {
            Helper.openCommentActivity(activity, dataModels.get(0).getNewStories().get(position), activityResultLauncher);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 112)
        {
            // Only the first result is checked because only one permission is requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ShareImageIntent(activity, selectedStory, saveLayout, "", true, saveMsg);
            } else {
                Toast.makeText(activity, "Please allow the permission to save this post",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
