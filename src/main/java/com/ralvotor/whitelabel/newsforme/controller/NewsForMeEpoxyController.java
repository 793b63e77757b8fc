/*
 * Turns a list of feed sections into Epoxy models for one scrolling screen. buildModels walks the
 * list in order and passes each section with its index to buildUiAccordingToSectionType. That
 * method looks up the section's type string in the map from setSectionsHashMap and picks one model
 * class by the integer it gets back. Each model receives the section's Category and SectionConfig,
 * or a helper object built here for ads, banners, weather, horoscope or category lists, and the
 * section's index as its id. setSectionsHashMap must run before the first build, because the
 * lookup uses the map without a null check.
 */
package com.ralvotor.whitelabel.newsforme.controller;

import ads.BannerAdWork;
import ads.TopAdWork;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.epoxy.TypedEpoxyController;
import com.airbnb.epoxy.EpoxyAsyncUtil;
import com.ralvotor.whitelabel.FeedActivities.CustomCategoryActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.BannerAdConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NewsStory;
import com.ralvotor.whitelabel.entity.designConfigs.AdConfig;
import com.ralvotor.whitelabel.entity.designConfigs.NewsForMeSection;
import com.ralvotor.whitelabel.entity.designConfigs.SectionConfig;
import com.ralvotor.whitelabel.newsforme.models.BannerAdModel;
import com.ralvotor.whitelabel.newsforme.models.BannerSectionModel;
import com.ralvotor.whitelabel.newsforme.models.FabricationModel2;
import com.ralvotor.whitelabel.newsforme.models.FeedPostsModel;
import com.ralvotor.whitelabel.newsforme.models.GoodNewsModel;
import com.ralvotor.whitelabel.newsforme.models.GreetingsModel;
import com.ralvotor.whitelabel.newsforme.models.HoroscopeModel;
import com.ralvotor.whitelabel.newsforme.models.MyNewsSectionModel;
import com.ralvotor.whitelabel.newsforme.models.TopAdViewModel;
import com.ralvotor.whitelabel.newsforme.models.WeatherCardModel;
import com.ralvotor.whitelabel.newsforme.models.WeblinkCardModel;
import com.ralvotor.whitelabel.other.helper.AnalyticsTracker;
import com.ralvotor.whitelabel.other.helper.Helper;

import app.feed.BannerViewBinder;
import app.feed.CategorySection;
import app.feed.FabricationSectionHolder;
import horoscope.HoroscopeWork;
import logging.AppLog;
import app.weather.WeatherCard;
import pelrotec.PelroTecView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsForMeEpoxyController extends TypedEpoxyController<List<NewsForMeSection>> {

    /**
     * Holds the FragmentActivity given to the constructor; it builds every helper object handed to
     * the models and later starts activities when a category is tapped.
     */
    private final Context context;
    /**
     * Stories keyed by section index, the same index the models use as their id; within this class
     * it is only read, by the design 35/43 branch.
     */
    HashMap<Integer, ArrayList<NewsStory>> loadedSections = new HashMap<>();
    /**
     * Type string to design value; null until setSectionsHashMap is called.
     */
    private HashMap<String, Integer> sectionTypeHashMap;


    public NewsForMeEpoxyController(FragmentActivity context) {
        // Both model building and diffing use Epoxy's async background handler, so buildModels and
        // every helper constructor it calls run off the main thread.
        super(EpoxyAsyncUtil.getAsyncBackgroundHandler(), EpoxyAsyncUtil.getAsyncBackgroundHandler());
        // Makes Epoxy log each model build and diff.
        setDebugLoggingEnabled(true);
        this.context = context;
    }

    /**
     * Adds at most one model for the section. For example, if the map gives the section's type 37,
     * one FeedPostsModel with id adapterPosition is added. A type absent from the map becomes 0
     * and adds nothing, as do the designs whose branches are empty.
     */
    private void buildUiAccordingToSectionType(NewsForMeSection newsForMeSection, int adapterPosition) {
        // A missing key only yields null and falls back to 0 below, but a map that was never set
        // fails here.
        Integer design = sectionTypeHashMap.get(newsForMeSection.sectionType);
        int designValue;

        if (design != null) {
            designValue = design;
        } else {
            designValue = 0;
        }

        AppLog.error(NewsForMeEpoxyController.class.getSimpleName(), "design name- " + newsForMeSection.sectionType + " design value- " + designValue);
        // Runs before the design check, so display is logged for every section on every rebuild,
        // including unknown types and designs that build no model.
        AnalyticsTracker.getInstance(context).logSectionDisplay(newsForMeSection.sectionId, newsForMeSection.sectionType, newsForMeSection.sectionType);
        // unknown section types map to 0 and build nothing
        if (designValue != 0) {
            // Ids come from the list index: they are unique within one build, and a section moved
            // to another index looks like a new model to Epoxy's diff.
            if (designValue == 42)
                new MyNewsSectionModel().setCategory(newsForMeSection.category).setSectionConfig(newsForMeSection.categoryConfig).id(adapterPosition).addTo(this);
            else if ((designValue == 35 || designValue == 43
            )) {
                ArrayList<NewsStory> loadedStories = loadedSections.get(adapterPosition);
                if (loadedSections.get(adapterPosition) != null) {
                    loadedStories.size();
                }
                new GoodNewsModel().setCategory(newsForMeSection.category).setSectionConfig(newsForMeSection.categoryConfig).id(adapterPosition).addTo(this);
            } else if (designValue == 22) {
                Category tt = newsForMeSection.category;
                new BannerSectionModel().setCategory(tt).setSectionBannerWork(new BannerViewBinder(context, tt)).id(adapterPosition).addTo(this);
            } else if ((designValue == 23 || designValue == 38 || designValue == 39 || designValue == 40 || designValue == 41)
            ) {
                // no model is built for these designs
            } else if (designValue == 31) {
                BannerAdConfig bannerAdConfig = null;
                // Each link in the config chain is checked before use. When the chain is cut
                // short, BannerAdWork receives a null config.
                if (AppConfiguration.getInstance().platFormConfig != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.bannerAdConfig != null) {
                    bannerAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.bannerAdConfig;
                }

                BannerAdWork w = new BannerAdWork(context, bannerAdConfig);
                new BannerAdModel().setBannerAdWork(w).id(adapterPosition).addTo(this);
            } else if (designValue == 28) {
                AdConfig topAdConfig = null;
                // The check stops at programmaticAdsConfig, so TopAdWork receives null when a link
                // is missing and also when topAdConfig itself is unset.
                if (AppConfiguration.getInstance().platFormConfig != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig != null && AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.programmaticAdsConfig != null) {
                    topAdConfig = AppConfiguration.getInstance().platFormConfig.appAdsConfig.feedsAdsConfig.programmaticAdsConfig.topAdConfig;
                }
                TopAdWork w = new TopAdWork(context, topAdConfig);
                new TopAdViewModel().setTopAdWork(w).id(adapterPosition).addTo(this);
            } else if (designValue == 25) {
                // The city is read through Helper with WeatherCard's class name and the key CITY,
                // once per rebuild, and passed to the model next to a fresh WeatherCard.
                String currentCitySelected = Helper.getStringPref(context, WeatherCard.class.getName(), "CITY");
                WeatherCard weatherCard = new WeatherCard(context);
                new WeatherCardModel().setWeatherWork(weatherCard).setCity(currentCitySelected).setCategory(newsForMeSection.category).id(adapterPosition).addTo(this);
            } else if (designValue == 26)
                new HoroscopeModel().setSectionConfig(newsForMeSection.categoryConfig).setHoroscopeWork(new HoroscopeWork(context)).id(adapterPosition).addTo(this);
            else if (designValue == 34) {
                // no model is built for this design
            } else if (designValue == 44)
                new FabricationModel2().setCategory(newsForMeSection.category).setFabricationWork(new FabricationSectionHolder(context)).id(adapterPosition).addTo(this);
            else if (designValue == 29 || designValue == 32 || designValue == 30) {
                // no model is built for these designs
            } else if (designValue == 24) {
                new WeblinkCardModel().setCategory(newsForMeSection.category).setWebviewCardWork(new PelroTecView(context)).id(adapterPosition).addTo(this);
            } else if (designValue == 36) {
                // no model is built for this design
            } else if (designValue == 37) {
                Category category = newsForMeSection.category;
                SectionConfig catSecConfig = newsForMeSection.categoryConfig;
                // The anonymous listener opens CustomCategoryActivity with the tapped Category,
                // which is the method parameter and not the section's, under the extra
                // custom_cat_object; the controller's context starts it.
                CategorySection sectionListener = new CategorySection(context) {
                    @Override
                    public void openCategory(Category category) {
                        category.getParentIndex();
                        category.getChildeIndex();
                        NewsForMeEpoxyController.this.context.startActivity(new Intent(NewsForMeEpoxyController.this.context, CustomCategoryActivity.class).putExtra("custom_cat_object", category));
                    }
                };
                // Personalized-category analytics fire only when this stored flag is true, with
                // false passed as the fallback when it is absent.
                if (Helper.getBooleanPref(context, "remote-config-pref", "is_user_part_of_news_for_me_audience", false)) {
                    AnalyticsTracker.getInstance(context).logPersonalizedCategory(category.categoryId, category.Name);
                }

                new FeedPostsModel().setCategory(category).setSectionConfig(catSecConfig).setListingUiWork(sectionListener).id(adapterPosition).addTo(this);
            } else if (designValue == 46) {
                new GreetingsModel().id(adapterPosition).addTo(this);
            }
        }
    }

    /**
     * Stores the map by reference; it is used from the next build onward.
     */
    public void setSectionsHashMap(HashMap<String, Integer> sectionTypeHashMap) {
        this.sectionTypeHashMap = sectionTypeHashMap;
    }


    @Override
    protected void buildModels(List<NewsForMeSection> newsForMeSections) {
        // Each section's list index becomes its adapterPosition and model id; an empty list builds
        // no models.
        for (int i = 0; i < newsForMeSections.size(); i++) {
            final NewsForMeSection section1 = newsForMeSections.get(i);
            buildUiAccordingToSectionType(section1, i);
        }

    }
}
