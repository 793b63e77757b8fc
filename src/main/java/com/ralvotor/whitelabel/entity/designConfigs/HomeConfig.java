/*
 * Builds the home screen's layout from app configuration JSON: header values such as name,
 * background colour, icon and design type, then one HomeSection and one Category for each entry of
 * a sections array. Both constructors pick a config object and a source for sections, then run
 * homeConfigWork, which does all the parsing. The first constructor reads config.home and its
 * design.sections. The second reads config.categoryhome and takes its sections from the array it
 * is given. For each section the code builds a HomeSection, chooses a Category by section_type
 * (some gated by the features config or user state), records an integer for that type in
 * sectionTypeHashMap and appends the pair to two parallel lists that callers read after
 * construction.
 */
package com.ralvotor.whitelabel.entity.designConfigs;

import android.content.Context;

import com.ralvotor.whitelabel.FeedActivities.PopularNewsActivity;
import com.ralvotor.whitelabel.FeedActivities.BookmarkManager;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.multilivetv.MultipleLiveTVCategory;
import com.ralvotor.whitelabel.other.helper.Helper;

import logging.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeConfig {

    /**
     * Result of Helper.isFlagEnabled on key s. When false, homeConfigWork stops after showHome, so
     * the name, colour, icon, design type and both section lists keep their defaults, and the
     * lists stay null.
     */
    public boolean status;
    /**
     * showHome mirrors show_name, where a missing key counts as 1 and so gives true. showNativeAds
     * is not assigned in this class and keeps true.
     */
    public boolean showHome = true , showNativeAds = true;
    public String homeCatName;
    public boolean renderSubHome;
    public String  backgroundColor,homeCatIcon,designType;
    /**
     * Parallel to homeSectionsList: index i of both lists comes from the same accepted section,
     * because both are appended together, and only when the type switch produced a Category.
     */
    public ArrayList<Category> homeCategoryList;
    /**
     * A section whose type-specific Category came out null is left out here, even if its
     * HomeSection built a category of its own.
     */
    public ArrayList<HomeSection> homeSectionsList;
    /**
     * Filled from design.horizontal_sections only on the path with isInDexTime false. Otherwise it
     * stays null unless set through the setter.
     */
    private ArrayList<String> homeSectionsHorizantolCatList;
    /**
     * Maps each section_type string to the integer chosen for it in homeConfigWork. It is created
     * only when the sections array is non-empty, so its getter can return null.
     */
    HashMap<String,Integer> sectionTypeHashMap ;
    /**
     * Handed to every HomeSection, which passes it on to SectionConfig. Like sectionTypeHashMap,
     * it is null when there are no sections.
     */
    HashMap<String,Integer> sectionDesignTypeHashMap;

    /**
     * optJSONObject gives null when home is missing; the catch blocks in homeConfigWork then set
     * showHome to true, and status to false if the flag check throws. resources is passed through
     * as adResources, which HomeSection reads for ad_carousal sections.
     */
    public HomeConfig(Context context, JSONObject config, JSONObject resources) {
        JSONObject jHomeConfig = new JSONObject();
        try {
            jHomeConfig = config.optJSONObject("home");

        } catch (Exception e)
        {

        }
        homeConfigWork(context,config,jHomeConfig,false,null,resources);
    }

    public ArrayList<String> getHomeSectionsHorizantolCatList() {
        return homeSectionsHorizantolCatList;
    }

    public HashMap<String, Integer> getSectionDesignTypeHashMap() {
        return sectionDesignTypeHashMap;
    }

    public HashMap<String, Integer> getSectionTypeHashMap() {
        return sectionTypeHashMap;
    }

    public void setHomeSectionsHorizantolCatList(ArrayList<String> homeSectionsHorizantolCatList) {
        this.homeSectionsHorizantolCatList = homeSectionsHorizantolCatList;
    }

    /**
     * Variant with isInDexTime true: it reads categoryhome, takes its sections from the home array
     * instead of design.sections, never reads horizontal_sections and passes null as adResources.
     */
    public HomeConfig(Context context, JSONObject config, JSONArray home) {
        JSONObject jHomeConfig = new JSONObject();
        try {
            jHomeConfig = config.optJSONObject("categoryhome");
        } catch (Exception e)
        {

        }
        homeConfigWork(context,config,jHomeConfig,true,home,null);
    }

    /**
     * All parsing for both constructors. Order matters: status is decided first and gates
     * everything after showHome, and each section's HomeSection is built before its type is
     * switched on, so every section gets a HomeSection even when it is later dropped. An exception
     * anywhere in the sections work, such as a section without section_type, empties both lists
     * through the outer catch, while the hash maps keep what was put in before the failure.
     */
    private void homeConfigWork(Context context, JSONObject config, JSONObject jHomeConfig, boolean isInDexTime,JSONArray home,JSONObject adResources) {

        // May be null. Every gated section below but popularPost treats a null features config as
        // "allowed".
        FeaturesConfig fabricationConfig = AppConfiguration.getInstance().platFormConfig.featuresConfig;

        try {
            status = Helper.isFlagEnabled(jHomeConfig, "s");
        } catch (Exception e) {
            status = false;
        }



        try {
            // optInt falls back to 1, so a missing show_name shows the name; only a value other
            // than 1, for example 0, hides it.
            showHome = jHomeConfig.optInt("show_name",1) == 1;
        } catch (Exception e) {
            showHome = true;
        }


        if (status) {
            try {
                // getString throws when name is absent, which gives the fallback Home.
                homeCatName = jHomeConfig.getString("name");
            } catch (Exception e) {
                homeCatName = "Home";
            }

            try {
                // optBoolean returns false when the key is missing or is not a boolean.
                renderSubHome = jHomeConfig.optBoolean("renderassubcategory");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Dark mode ignores the configured bg and always uses the fixed dark colour.
            if(Helper.getInstance().isDarkModeOn(context))
                backgroundColor = "#0f0d0b";
            else {
                try {
                    backgroundColor = jHomeConfig.getString("bg");
                } catch (Exception e) {
                    backgroundColor = "#FFFFFF";
                }
            }

            try {
                homeCatIcon = jHomeConfig.getString("icon");
            } catch (Exception e) {
                homeCatIcon = "";
            }



            // A missing design object or designType key falls back to verticallisting.
            try{
                JSONObject jDesign = jHomeConfig.getJSONObject("design");
                designType = jDesign.getString("designType");
            }catch (Exception e)
            {
                designType = "verticallisting";
            }

            try {
                JSONObject homeDesign = jHomeConfig.optJSONObject("design");
                JSONArray sections = null;

                // With isInDexTime true the caller's array is used as given, and
                // horizontal_sections is not read.
                if(isInDexTime)
                {
                    sections = home;
                }
                else if(homeDesign != null)
                {
                    sections = homeDesign.optJSONArray("sections");
                    // A new list is made on each run, so anything set earlier through the setter
                    // is replaced.
                    homeSectionsHorizantolCatList = new ArrayList<>();
                    JSONArray   homeSectionsHorizantolCat = homeDesign.optJSONArray("horizontal_sections");
                    if(homeSectionsHorizantolCat!= null)
                    {
                        for(int i = 0 ; i< homeSectionsHorizantolCat.length();i++)
                        {
                            // getString throws on a non-string entry; that lands in the outer
                            // catch and empties both section lists, while this list keeps the
                            // entries added so far.
                            homeSectionsHorizantolCatList.add(homeSectionsHorizantolCat.getString(i));
                        }
                    }


                }

                homeSectionsList = new ArrayList<>();
                homeCategoryList = new ArrayList<>();
                homeSectionsList.clear();
                // An empty or absent sections array leaves both lists empty and both hash maps
                // null.
                if (sections != null && sections.length() > 0) {
                    sectionTypeHashMap = new HashMap<>();
                    sectionDesignTypeHashMap = new HashMap<>();
                    for (int i = 0; i < sections.length(); i++) {
                        HomeSection homeSection;
                        Category category = null;

                        JSONObject section = sections.getJSONObject(i);
                        // Built for every section before its type is examined. HomeSection reads
                        // the same JSON on its own and may build a category even when the switch
                        // below produces none, and in that case this HomeSection is discarded.
                        homeSection = new HomeSection(context,section,config,sectionDesignTypeHashMap,jHomeConfig,adResources);

                        // Throws when section_type is missing, which empties both lists through
                        // the outer catch.
                        String sectionType = section.getString("section_type");

                        JSONObject jCategoryHomeConfig;

                        // Each branch chooses the Category kept in homeCategoryList and the
                        // integer recorded for the type. Because the match ignores case,
                        // CATEGORY_DETAIL also matches. A type repeated in the array writes the
                        // same key with the same value again.
                        if(sectionType.equalsIgnoreCase("category_detail"))
                        {
                            // getJSONObject throws when value is missing, here and in the other
                            // branches that read value, and that empties both lists.
                            category = new Category(section.getJSONObject("value"));
                            sectionTypeHashMap.put(sectionType, 37);
                        }
                        else if(sectionType.equalsIgnoreCase("firework_video"))
                        {
                            category = new FireworkConfig(context,section,sectionType);
                            sectionTypeHashMap.put(sectionType, 48);
                        }

                        else if(sectionType.equalsIgnoreCase("live_tv"))
                        {
                            category = new Category(section.getJSONObject("value"));
                            sectionTypeHashMap.put(sectionType, 59);
                        }

                        else if(sectionType.equalsIgnoreCase("personalised_section"))
                        {

                            try {
                                // The section is built only when s is exactly 1. A missing or
                                // non-integer s throws into the empty catch, so the section is
                                // dropped and no integer is recorded.
                                if(section.getInt("s")==1) {
                                    category = new PersonalizedCategory(context, section, sectionType);
                                    sectionTypeHashMap.put(sectionType, 49);
                                }
                            } catch (Exception e) {

                            }
                        }
                        else if(sectionType.equalsIgnoreCase("weather"))
                        {

                            // Weather is built when there is no features config, when weather is
                            // not premium, or when it is premium and its status is on. A premium
                            // feature with status off drops the section and records nothing.
                            if(fabricationConfig !=null)
                            {
                                if(fabricationConfig.weatherConfig.isPremiumFeature())
                                {
                                    if(fabricationConfig.weatherConfig.isStatus())
                                    {
                                        category = new WeatherCategory(context,section,sectionType);
                                        sectionTypeHashMap.put(sectionType, 25);
                                    }
                                }
                                else
                                {
                                    category = new  WeatherCategory(context,section,sectionType);
                                    sectionTypeHashMap.put(sectionType, 25);
                                }

                            }
                            else
                            {
                                category = new WeatherCategory(context,section,sectionType);
                                sectionTypeHashMap.put(sectionType, 25);
                            }
                        }
                        else if(sectionType.equalsIgnoreCase("weather_card"))
                        {

                            // Same gating as weather, with its own value 81.
                            if(fabricationConfig !=null)
                            {
                                if(fabricationConfig.weatherConfig.isPremiumFeature())
                                {
                                    if(fabricationConfig.weatherConfig.isStatus())
                                    {
                                        category = new WeatherCategory(context,section,sectionType);
                                        sectionTypeHashMap.put(sectionType, 81);
                                    }
                                }
                                else
                                {
                                    category = new  WeatherCategory(context,section,sectionType);
                                    sectionTypeHashMap.put(sectionType, 81);
                                }

                            }
                            else
                            {
                                category = new WeatherCategory(context,section,sectionType);
                                // With no features config this stores 81, like the gated branches
                                // above.
                                sectionTypeHashMap.put(sectionType, 81);
                            }
                        }
                        else if(sectionType.equalsIgnoreCase("bannerAd")){
                            category = new BannerADCategory(context,section,sectionType);
                            sectionTypeHashMap.put(sectionType, 31);

                        }
                        else if(sectionType.equalsIgnoreCase("epaper_promotion")){
                            category = new Category(section.getJSONObject("value"));
                            sectionTypeHashMap.put(sectionType, 60);
                        }

                        else if(sectionType.equalsIgnoreCase("horoscope"))
                        {
                            // Reads the features config from the singleton again rather than
                            // through fabricationConfig. The gating matches weather: a missing
                            // config or a non-premium horoscope builds it, and a premium one is
                            // built only when isStatus is true.
                            if(AppConfiguration.getInstance().platFormConfig.featuresConfig == null)
                            {
                                AppLog.debug("HomeConfig","horoscope for home section feature config null");
                                category = new HoroscopeCategory(context,section,sectionType);
                                sectionTypeHashMap.put(sectionType,26);
                            }
                            else
                            {
                                if(!AppConfiguration.getInstance().platFormConfig.featuresConfig.horoscope.isPremiumFeature())
                                {
                                    AppLog.debug("HomeConfig","horoscope is premium and enabled");
                                    category = new HoroscopeCategory(context,section,sectionType);
                                    sectionTypeHashMap.put(sectionType,26);

                                }
                                else
                                {
                                    if(AppConfiguration.getInstance().platFormConfig.featuresConfig.horoscope.isStatus())
                                    {

                                        AppLog.debug("HomeConfig","horoscope is premium and enabled");
                                        category = new HoroscopeCategory(context,section,sectionType);
                                        sectionTypeHashMap.put(sectionType,26);
                                    }
                                    else
                                    {
                                        AppLog.debug("HomeConfig","horoscope is premium and not enabled ( due to user not subscribed)");
                                    }
                                }

                            }
                        }
                        else if(sectionType.equalsIgnoreCase("my_feed"))
                        {
                            category = new MyFeedCategory(context,section,sectionType);
                            sectionTypeHashMap.put(sectionType,42);
                        }
                        else if(sectionType.equalsIgnoreCase("unread_section"))
                        {
                            category = new MyFeedCategory(context,section,sectionType);
                            sectionTypeHashMap.put(sectionType,50);
                        }
                        else if(sectionType.equalsIgnoreCase("web_series"))
                        {
                            category = new MyFeedCategory(context,section,sectionType);
                            sectionTypeHashMap.put(sectionType,53);
                        }
                        else if(sectionType.equalsIgnoreCase("nativead")){
                            // nativead and ad_carousal share the value 41, and both build a plain
                            // NativeAdsCategory here; only HomeSection passes ad resources for
                            // ad_carousal.
                            category = new NativeAdsCategory(context);
                            sectionTypeHashMap.put(sectionType,41);
                        }
                        else if(sectionType.equalsIgnoreCase("ad_carousal")){
                            category = new NativeAdsCategory(context);
                            sectionTypeHashMap.put(sectionType,41);
                        }

                        else if(sectionType.equalsIgnoreCase("customdouble"))
                        {
                            category = new CustomDoubleCategory(context,section,sectionType);
                            sectionTypeHashMap.put(sectionType,23);
                        }
                        else if(sectionType.equalsIgnoreCase("custom_misc"))
                        {
                            // The Category needs config.resources. Without it the section is
                            // dropped, but 30 is still recorded for the type.
                            if(config.optJSONObject("resources") != null) {
                                JSONObject resource = config.optJSONObject("resources");
                                category = new CustomMiscCategory(context, section, resource);
                            }
                            sectionTypeHashMap.put(sectionType,30);


                        }
                        else if(sectionType.equalsIgnoreCase("multi_tv"))
                        {
                            // Same rule as custom_misc: without config.resources the section is
                            // dropped, yet 47 is still recorded.
                            if(config.optJSONObject("resources") != null) {
                                JSONObject resource = config.optJSONObject("resources");
                                category = new MultipleLiveTVCategory(context, section, resource);
                            }
                            sectionTypeHashMap.put(sectionType,47);

                        }
                        else if(sectionType.equalsIgnoreCase("web_link"))
                        {
                            category = new WebviewCategory(context,section,sectionType);
                            sectionTypeHashMap.put(sectionType,24);
                        }
                        else if(sectionType.equalsIgnoreCase("cricket"))
                        {
                            category = new CricketCategory(context,section,sectionType);
                            sectionTypeHashMap.put(sectionType,29);
                        }
                        else if(sectionType.equalsIgnoreCase("polls"))
                        {
                            category = new PollsCategory(context,section,sectionType);
                            sectionTypeHashMap.put(sectionType,34);
                        }
                        else if(sectionType.equalsIgnoreCase("fabrication"))
                        {

                            // Uses isPremium and isEnable on the nested fabricationConfig. A
                            // missing features config or a non-premium fabrication builds it, and
                            // a premium one is built only when enabled.
                            if(fabricationConfig != null) {
                                if (fabricationConfig.fabricationConfig.isPremium()) {
                                    if (fabricationConfig.fabricationConfig.isEnable()) {

                                        AppLog.debug("HomeConfig","fabrication is premium and enabled");
                                        category = new FabricationCategory(context,section,sectionType);
                                        sectionTypeHashMap.put(sectionType,44);

                                    }
                                    else
                                    {
                                        AppLog.debug("HomeConfig","fabrication is premium and not enabled (user not subscribed)");
                                    }
                                }
                                else
                                {
                                    AppLog.debug("HomeConfig","fabrication is premium and enabled");
                                    category = new FabricationCategory(context,section,sectionType);
                                    sectionTypeHashMap.put(sectionType,44);

                                }

                            }
                            else
                            {
                                AppLog.debug("HomeConfig","fabrication for home section feature config null");
                                category = new FabricationCategory(context,section,sectionType);
                                sectionTypeHashMap.put(sectionType,44);
                            }





                        }
                        else if(sectionType.equalsIgnoreCase("must_read_section"))
                        {
                            jCategoryHomeConfig = section.getJSONObject("value");
                            category = new Category(jCategoryHomeConfig);
                            sectionTypeHashMap.put(sectionType,52);
                        }
                        else if(sectionType.equalsIgnoreCase("trending_section"))
                        {
                            jCategoryHomeConfig = section.getJSONObject("value");
                            category = new Category(jCategoryHomeConfig);
                            sectionTypeHashMap.put(sectionType,54);
                        }
                        else if(sectionType.equalsIgnoreCase("EpaperCategories_Collection"))
                        {
                            category = new EpaperCollectionCategory(context,section);
                            sectionTypeHashMap.put(sectionType,32);
                        }
                        else if(sectionType.equalsIgnoreCase("custom_cat"))
                        {
                            category = new CustomCategoryBanner(context,section);
                            sectionTypeHashMap.put(sectionType,22);
                        }
                        else if(sectionType.equalsIgnoreCase("user_rating"))
                        {
                            // userRatingConfig stays null when there is no features config, and
                            // the rating card is then not built.
                            UserRatingConfig userRatingConfig = null;

                            if(fabricationConfig !=null) {
                                userRatingConfig = fabricationConfig.userRatingConfig;
                            }
                            BookmarkManager bookmarkManager = BookmarkManager.getInstance(context);

                            // All four conditions must hold: the config is present, its status is
                            // 1, there are strictly more bookmarks than the story count, and the
                            // never-show preference is still false. For example, with a story
                            // count of 5 it takes 6 bookmarks. The value 45 is recorded either
                            // way.
                            if(userRatingConfig !=null && userRatingConfig.getStatus()==1 && bookmarkManager.getCount() > userRatingConfig.getStoryCount() && !Helper.getBooleanPref(context,"feedback-pref" ,"FEEDBACK_SUBMIT_NEVER_SHOW",false))
                            {
                                category = new UserRatingCategory(context,section,sectionType);
                            }
                            sectionTypeHashMap.put(sectionType,45);
                        }
                        else if(sectionType.equalsIgnoreCase("popularPost"))
                        {
                            // A missing features or popular-news config leaves the card hidden,
                            // the same as a disabled one.
                            if(fabricationConfig != null && fabricationConfig.popularNewsConfig != null && fabricationConfig.popularNewsConfig.isEnable())
                            {
                                // Minutes elapsed since the time read with PopularNewsActivity's
                                // class name and popular_alram_recieve_time. A time stored 180
                                // minutes ago gives 180 and the card is built; one stored 300
                                // minutes ago hides it. The limit of 240 minutes is four hours.
                                long interval =   TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - Helper.getLongPref(context, PopularNewsActivity.class.getName(), "popular_alram_recieve_time"));

                                if (interval<=240)
                                {
                                    category = new E_PaperCategory(context,section);
                                }
                            }
                            // 22 is recorded even when the card is hidden, and custom_cat and the
                            // fallback branch use the same value.
                            sectionTypeHashMap.put(sectionType,22);
                        }
                        else
                        {
                            // Any type not listed above, including a mistyped one, becomes an
                            // E_PaperCategory with value 22.
                            category = new E_PaperCategory(context,section);
                            sectionTypeHashMap.put(sectionType,22);
                        }

                        // Only sections with a Category reach the lists; from here on homeSection
                        // and category are added together.
                        if (category != null) {
                            // Overwrites designType with the section type, so code that reads the
                            // Category later sees which section it came from.
                            category.designType = sectionType;

                            boolean isCatIdValid = false;
                            // An id counts as valid only when Helper.isNonEmpty accepts it and it
                            // is not -1. Other ids skip both repeat searches, so sections sharing
                            // the id -1 never take a base index from each other.
                            if (Helper.isNonEmpty(category.categoryId) && !category.categoryId.equalsIgnoreCase("-1")) {
                                isCatIdValid = true;
                            }

                            try {
                                // a repeated category continues from the post count of its earlier occurrence
                                if (isCatIdValid) {
                                    try {
                                        // Takes the first earlier section with the same id,
                                        // ignoring case. For example, if id 12 appeared before
                                        // with postCount 10, the repeat gets baseIndex 10. An
                                        // earlier section whose category is null throws here, and
                                        // the catch ends the search with no base index set.
                                        for (int j = 0; j < homeSectionsList.size(); j++) {
                                            Category catAdded = homeSectionsList.get(j).category;
                                            String catAddedIndex = catAdded.categoryId;
                                            // This compares and updates the HomeSection's own
                                            // category, which is a separate object from category.
                                            String newCatIndex = homeSection.category.categoryId;
                                            if (newCatIndex != null && catAddedIndex != null) {
                                                if (catAddedIndex.equalsIgnoreCase(newCatIndex)) {
                                                    homeSection.category.baseIndex = catAdded.postCount;
                                                    homeSection.isAnyCategoryIsRepeated = true;
                                                    break;
                                                }

                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Added even when the search above ended in an exception.
                                homeSectionsList.add(homeSection);


                                if (isCatIdValid) {
                                    try {
                                        // The same search over homeCategoryList, this time setting
                                        // baseIndex on category, which is the object stored in
                                        // homeCategoryList.
                                        for (int j = 0; j < homeCategoryList.size(); j++) {
                                            Category catAdded = homeCategoryList.get(j);
                                            String catAddedIndex = catAdded.categoryId;
                                            String newCatIndex = category.categoryId;
                                            if (newCatIndex != null && catAddedIndex != null) {
                                                if (catAddedIndex.equalsIgnoreCase(newCatIndex)) {
                                                    category.baseIndex = catAdded.postCount;
                                                    break;
                                                }

                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                homeCategoryList.add(category);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }

            } catch (Exception e) {
                // Any exception in the sections work ends here and leaves both lists empty,
                // discarding sections already parsed. The hash maps and the horizontal list keep
                // whatever was added before the failure.
                homeSectionsList = new ArrayList<>();
                homeCategoryList = new ArrayList<>();
            }
        }
    }


}
