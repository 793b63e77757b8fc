/*
 * Parses the "newsforme" block of the app configuration into the ordered sections of a home feed.
 * The constructor does all the work: it reads the block's flag, name, colour, icon and design
 * type, then walks design.sections. For each entry it builds one NewsForMeSection and, for most
 * section types, a separate Category object, and records an integer code per type in
 * sectionTypeHashMap. The section list keeps every entry in JSON order, while the category list
 * skips types whose category is null, so the two lists do not share indexes. When the block is
 * absent or its flag is not 1, only status is set and the other getters return null.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.other.helper.Helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsForMeConfig {

    private boolean status;
    public boolean showNativeAds = true;
    public String backgroundColor;
    public String designType;
    private ArrayList<NewsForMeSection> newsForMeSectionList;
    private ArrayList<Category> newsForMeCategoryList;
    private boolean renderSubHome;
    private ArrayList<String> homeSectionsHorizantolCatList;
    private String newsForMeName;
    private String homeCatIcon;
    /**
     * Both maps are created only when design.sections is non-empty, so otherwise they stay null.
     * sectionTypeHashMap is keyed by section_type exactly as written in the JSON.
     * sectionDesignTypeHashMap is handed to every NewsForMeSection, which passes it on to
     * SectionConfig.
     */
    HashMap<String,Integer> sectionTypeHashMap,sectionDesignTypeHashMap;
    public NewsForMeConfig(Context context, JSONObject config) {
        // Starts as an empty object so that a missing "newsforme" key still leaves something to
        // query; the optInt below then reads 0 and status becomes false.
        JSONObject homeObject = new JSONObject();
        try {


            homeObject = config.getJSONObject("newsforme");
        } catch (Exception e) {

        }
        // Only the value 1 enables the block; any other number or a missing key leaves status
        // false and skips all parsing below.
        status = homeObject.optInt("s") == 1 ? true : false;
        if (status) {
            // getString throws on a missing key, so name, bg and icon each take the literal
            // default set in their catch.
            try {
                newsForMeName = homeObject.getString("name");
            } catch (Exception e) {
                newsForMeName = "Home";
            }
            try {
                // optBoolean gives false for a missing key, so renderSubHome defaults to false.
                renderSubHome = homeObject.optBoolean("renderassubcategory");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                backgroundColor = homeObject.getString("bg");
            } catch (Exception e) {
                backgroundColor = "#FFFFFF";
            }
            try {
                homeCatIcon = homeObject.getString("icon");
            } catch (Exception e) {
                homeCatIcon = "";
            }
            // fetch the design type to render the home screen
            try {
                // Falls back to verticallisting when either the design object or its designType is
                // missing.
                designType = homeObject.getJSONObject("design").getString("designType");
            } catch (Exception e) {
                designType = "verticallisting";
            }

            try {
                JSONObject designObject = homeObject.optJSONObject("design");
                JSONArray sections = null;
                if (designObject != null) {
                    sections = designObject.optJSONArray("sections");

                    // The horizontal list is created only when a design object exists, so without
                    // one getHomeSectionsHorizantolCatList returns null rather than an empty list.
                    homeSectionsHorizantolCatList = new ArrayList<String>();
                    JSONArray sectionsHor = designObject.optJSONArray("horizontal_sections");
                    if (sectionsHor != null) {
                        int length = sectionsHor.length();
                        for (int i=0;i<length;i++) {
                            homeSectionsHorizantolCatList.add(sectionsHor.getString(i));
                        }
                    }

                }
                // Both lists are created even when there are no sections, so an enabled block with
                // an empty or missing sections array yields two empty lists.
                newsForMeSectionList = new ArrayList<NewsForMeSection>();
                newsForMeCategoryList = new ArrayList<Category>();
                newsForMeSectionList.clear();

                if (sections != null && sections.length() > 0) {
                    NewsForMeSection section;
                    sectionTypeHashMap = new HashMap<>();
                    sectionDesignTypeHashMap = new HashMap<String, Integer>();
                    for (int i = 0; i < sections.length(); i++) {
                        // This getJSONObject and the getString for section_type below throw on a
                        // malformed entry. The outer catch then replaces both lists with empty
                        // ones, discarding sections already parsed, while the horizontal list and
                        // the type maps keep their contents.
                        JSONObject category = sections.getJSONObject(i);
                        Category categoryObj = null;
                        // The section builds its own category from the same JSON, separate from
                        // categoryObj. It is added to newsForMeSectionList for every entry, even
                        // when categoryObj ends up null.
                        section = new NewsForMeSection(context, category,config,sectionDesignTypeHashMap);
                        String type = category.getString("section_type");
                        // Types are matched case-insensitively, but the map key is the raw string,
                        // so "Weather" and "weather" become two keys with the same code. Each
                        // branch stores a fixed code, and several share 22: custom_cat,
                        // popularPost and any type not named in the chain.
                        if (type.equalsIgnoreCase("category_detail")) {
                            categoryObj = new Category(category.getJSONObject("value"));
                            sectionTypeHashMap.put(type,37);
                        }
                        else if(type.equalsIgnoreCase("weather")){
                            categoryObj = new WeatherCategory(context, category,type);
                            sectionTypeHashMap.put(type, 25);
                        }
                        else if(type.equalsIgnoreCase("bannerAd")){
                            categoryObj = new BannerADCategory(context, category,type);
                            sectionTypeHashMap.put(type, 31);
                        }
                        else if(type.equalsIgnoreCase("horoscope")){
                            categoryObj = new HoroscopeCategory(context, category,type);
                            sectionTypeHashMap.put(type, 26);
                        }
                        else if(type.equalsIgnoreCase("my_feed")) {
                            categoryObj = new MyFeedCategory(context, category,type);
                            sectionTypeHashMap.put(type, 42);
                        } else if(type.equalsIgnoreCase("unread_section")) {
                            categoryObj = new MyFeedCategory(context, category,type);
                            sectionTypeHashMap.put(type, 50);
                        }else if(type.equalsIgnoreCase("zoomInCarouselGoodNews")) {
                            // zoomInCarouselGoodNews and greeting only record their code and add
                            // no category.
                            categoryObj = null;
                            sectionTypeHashMap.put(type, 43);
                        }
                        else if(type.equalsIgnoreCase("nativead")) {
                            categoryObj = new NativeAdsCategory(context);
                            sectionTypeHashMap.put(type, 41);
                        }
                        else if(type.equalsIgnoreCase("customdouble")) {
                            categoryObj = new CustomDoubleCategory(context,category,type);
                            sectionTypeHashMap.put(type, 23);
                        }
                        else if(type.equalsIgnoreCase("custom_misc")) {
                            // custom_misc needs the top-level resources object; without it the
                            // section still gets its code but no category.
                            JSONObject resources = config.optJSONObject("resources");
                            if(resources!=null) {
                                categoryObj = new CustomMiscCategory(context, category, resources);
                            }else
                                categoryObj=null;
                            sectionTypeHashMap.put(type, 30);
                        }
                        else if(type.equalsIgnoreCase("web_link")) {
                            categoryObj = new WebviewCategory(context, category, type);
                            sectionTypeHashMap.put(type, 24);
                        }
                        else if(type.equalsIgnoreCase("cricket")) {
                            categoryObj = new CricketCategory(context, category, type);
                            sectionTypeHashMap.put(type, 29);
                        }
                        else if(type.equalsIgnoreCase("polls")) {
                            categoryObj = new PollsCategory(context, category, type);
                            sectionTypeHashMap.put(type, 34);
                        }else if(type.equalsIgnoreCase("fabrication")) {
                            categoryObj = new FabricationCategory(context, category, type);
                            sectionTypeHashMap.put(type, 44);
                        }else if(type.equalsIgnoreCase("EpaperCategories_Collection")){// e paper category collection
                            categoryObj = new EpaperCollectionCategory(context,category);
                            sectionTypeHashMap.put(type, 32);
                        }else if(type.equalsIgnoreCase("custom_cat")){
                            categoryObj = new CustomCategoryBanner(context,category);
                            sectionTypeHashMap.put(type, 22);
                        }else if(type.equalsIgnoreCase("user_rating")){
                            FeaturesConfig featuresConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;
                            UserRatingConfig userRatingConfig = null;
                            if(featuresConfig != null){
                                userRatingConfig = featuresConfig.userRatingConfig;
                            }
                            BookmarkManager bookmarkManager = BookmarkManager.getInstance(context);
                            // The rating card gets a category only when the rating config exists
                            // with status 1, the bookmark count is strictly above its story count,
                            // and the never-show preference is not set. For example, with a story
                            // count of 5, six bookmarks show the card and five do not.
                            if(userRatingConfig!=null && userRatingConfig.getStatus()==1 && bookmarkManager.getCount() > userRatingConfig.getStoryCount() && !Helper.getBooleanPref(context,"feedback-pref","FEEDBACK_SUBMIT_NEVER_SHOW",false)) {
                                categoryObj = new UserRatingCategory(context,category,type);
                            }else
                                categoryObj = null;
                            sectionTypeHashMap.put(type, 45);
                        }else if(type.equalsIgnoreCase("popularPost")){// popular Post
                            AppConfiguration configuration=AppConfiguration.getInstance(context);
                            // A missing features or popular-news config leaves the card hidden,
                            // the same as a disabled one.
                            if(configuration.platFormConfig.featuresConfig != null && configuration.platFormConfig.featuresConfig.popularNewsConfig != null && configuration.platFormConfig.featuresConfig.popularNewsConfig.isEnable()) {
                                // The stored time is treated as milliseconds and compared with
                                // now. The card is kept when the gap is at most 240 minutes: a
                                // time stored 3 hours ago gives 180 and keeps it, and one stored 5
                                // hours ago gives 300 and drops it.
                                long time = Helper.getLongPref(context, PopularNewsActivity.class.getName(), "popular_alram_recieve_time");
                                long currentTime = System.currentTimeMillis();
                                long diff = currentTime - time;
                                long diffMinute = TimeUnit.MILLISECONDS.toMinutes(diff);
                                if(diffMinute<=240) {
                                    categoryObj = new E_PaperCategory(context, category);
                                }else{
                                    categoryObj=null;
                                }

                            }else{
                                categoryObj=null;
                            }
                            sectionTypeHashMap.put(type, 22);
                        } else if(type.equalsIgnoreCase("greeting")){
                             categoryObj = null;
                            sectionTypeHashMap.put(type, 46);
                        } else {//default as epaper type
                            // Any type not named above falls back to an E_PaperCategory with code
                            // 22.
                            categoryObj = new E_PaperCategory(context, category);
                            sectionTypeHashMap.put(type, 22);
                        }

                        if (categoryObj != null) {
                            // The category's designType is set to the section type string.
                            categoryObj.designType=type;
                            // Ids that are empty or "-1" skip both searches below and keep their
                            // own baseIndex.
                            if (Helper.isNonEmpty(categoryObj.categoryId) && !categoryObj.categoryId.equalsIgnoreCase("-1")) {
                                // Any exception in the two searches is printed and skips what
                                // remains of them; the category is still added below.
                                try {
                                    // Searches earlier sections for the first one whose category
                                    // id matches (case-insensitive) and copies its postCount into
                                    // this section's category baseIndex. For example, an earlier
                                    // section for id 12 with postCount 10 gives the new one
                                    // baseIndex 10. This section is not yet in the list, so it
                                    // never matches itself.
                                    for (int j = 0; j < newsForMeSectionList.size(); j++) {
                                        Category seclist = newsForMeSectionList.get(j).category;
                                        String str_id_seclist = ( seclist ).categoryId;
                                        String str_id_mData = ( section.category ).categoryId;
                                        if (null != str_id_mData && null != str_id_seclist && str_id_seclist.equalsIgnoreCase(str_id_mData)) {
                                            ( section.category ).baseIndex = seclist.postCount;

                                            break;
                                        }
                                    }

                                    // Same search over earlier categories, setting
                                    // categoryObj.baseIndex from the first match's postCount.
                                    for (int j = 0; j < newsForMeCategoryList.size(); j++) {
                                        Category catListData = newsForMeCategoryList.get(j);
                                        String str_id_catList = catListData.categoryId;
                                        String str_id_category_data = categoryObj.categoryId;
                                        if (null != str_id_category_data && null != str_id_catList && str_id_catList.equalsIgnoreCase(str_id_category_data)) {
                                            categoryObj.baseIndex = catListData.postCount;

                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                newsForMeCategoryList.add(categoryObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        newsForMeSectionList.add(section);

                    }

                }

            } catch (Exception e) {
                // A parsing failure leaves both lists empty rather than partly filled.
                newsForMeSectionList= new ArrayList<>();
                newsForMeCategoryList= new ArrayList<>();
            }
        }
    }

    /**
     * Returns the stored list itself, not a copy; it is null when status is false or there was no
     * design object.
     */
    public ArrayList<String> getHomeSectionsHorizantolCatList() {
        return homeSectionsHorizantolCatList;
    }

    public String getNewsForMeName() {
        return newsForMeName;
    }

    public ArrayList<NewsForMeSection> getNewsForMeSectionList() {
        return newsForMeSectionList;
    }

    public boolean isStatus() {
        return status;
    }

    public void setHomeSectionsHorizantolCatList(ArrayList<String> homeSectionsHorizantolCatList) {
        this.homeSectionsHorizantolCatList = homeSectionsHorizantolCatList;
    }

    /**
     * Null when status is false or there were no sections.
     */
    public HashMap<String,Integer> getSectionTypeHashMap() {
        return sectionTypeHashMap;
    }

    public HashMap<String,Integer> getSectionDesignTypeHashMap() {
        return sectionDesignTypeHashMap;
    }
}
